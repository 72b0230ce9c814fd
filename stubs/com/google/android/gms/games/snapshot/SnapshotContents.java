// Stand-in for Google Play Games' SnapshotContents.
package com.google.android.gms.games.snapshot;

public final class SnapshotContents {
	byte[] data;

	SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	/**
	 * Throws no IOException, unlike the Games API.
	 */
	public byte[] readFully() {
		return data.clone();
	}

	public boolean writeBytes(byte[] content) {
		data = content.clone();
		return true;
	}
}
