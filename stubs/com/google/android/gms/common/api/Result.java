// Stand-in for Google Play services' Result (a() = getStatus).
package com.google.android.gms.common.api;

public interface Result {
	Status a();
}
