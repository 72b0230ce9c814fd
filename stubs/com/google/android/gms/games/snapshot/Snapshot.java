// Stand-in for Google Play Games' Snapshot (its contents are null once committed and closed).
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	final String name;
	SnapshotContents contents;

	Snapshot(String name, byte[] data) {
		this.name = name;
		contents = new SnapshotContents(data);
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
