// Stand-in for Google Play services' BitmapTeleporter, which carries a snapshot's cover image; the
// local snapshots keep no cover.
package com.google.android.gms.common.data;

import android.graphics.Bitmap;

public final class BitmapTeleporter {
	public BitmapTeleporter(Bitmap bitmap) {
	}
}
