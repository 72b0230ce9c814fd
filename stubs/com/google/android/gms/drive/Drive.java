// Stand-in for Google Play services' Drive (field f = API, field c = SCOPE_APPFOLDER), which saved
// games need; the local snapshots do not use them.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
	public static final Api f = new Api();
	public static final Scope c = new Scope();
}
