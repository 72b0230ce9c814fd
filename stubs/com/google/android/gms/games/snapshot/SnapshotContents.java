// Stand-in for Google Play Games' SnapshotContents (d() = readFully, a(bytes) = writeBytes).
package com.google.android.gms.games.snapshot;

public final class SnapshotContents {
	byte[] data;

	SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	public byte[] d() {
		return data.clone();
	}

	public boolean a(byte[] content) {
		data = content.clone();
		return true;
	}
}
