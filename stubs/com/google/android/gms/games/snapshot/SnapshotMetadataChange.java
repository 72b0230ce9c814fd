// Stand-in for Google Play Games' SnapshotMetadataChange and its Builder (fields a = description,
// d = cover image, e = cover image URI). The local snapshots keep their data only.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.BitmapTeleporter;

public final class SnapshotMetadataChange {
	public static final class Builder {
		public String a;
		public BitmapTeleporter d;
		public Object e;

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
