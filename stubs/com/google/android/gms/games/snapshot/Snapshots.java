// Stand-in for Google Play Games' Snapshots, the saved games (open creates a missing snapshot).
// Saved games are kept in memory; a test's call (commitFromOtherDevice) leaves a conflicting version,
// as a second device would.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public final class Snapshots {
	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();

		String getConflictId();

		Snapshot getConflictingSnapshot();
	}

	public interface CommitSnapshotResult extends Result {
	}

	private final Map<String, byte[]> saved = new HashMap<String, byte[]>();
	private final Map<String, byte[]> conflicting = new HashMap<String, byte[]>();

	/** The saved data of a snapshot, or null. */
	public synchronized byte[] read(String name) {
		return saved.get(name);
	}

	/** Called by a test: another device committed this data over the same version. */
	public synchronized void commitFromOtherDevice(String name, byte[] data) {
		conflicting.put(name, data.clone());
	}

	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name) {
		Games.checkConnected(client);
		// Always creates a missing snapshot as empty data, where the Games API's open takes a flag
		// for whether to create it.
		if (!saved.containsKey(name)) saved.put(name, new byte[0]);
		return openResult(name);
	}

	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot chosen) {
		Games.checkConnected(client);
		saved.put(conflictId, chosen.getSnapshotContents().readFully());
		conflicting.remove(conflictId);
		return openResult(conflictId);
	}

	public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		Games.checkConnected(client);
		saved.put(snapshot.name, snapshot.getSnapshotContents().readFully());
		snapshot.contents = null;
		final Status status = new Status(GamesStatusCodes.STATUS_OK);
		return new PendingResult<CommitSnapshotResult>(() -> status);
	}

	private PendingResult<OpenSnapshotResult> openResult(final String name) {
		final Snapshot base = new Snapshot(name, saved.get(name));
		final Snapshot other = conflicting.containsKey(name) ? new Snapshot(name, conflicting.get(name)) : null;
		final Status status = new Status(other == null ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			public Status getStatus() {
				return status;
			}

			public Snapshot getSnapshot() {
				return base;
			}

			public String getConflictId() {
				// The conflict id is the snapshot name here, where the Games API hands out a
				// separate id.
				return other == null ? null : name;
			}

			public Snapshot getConflictingSnapshot() {
				return other;
			}
		});
	}
}
