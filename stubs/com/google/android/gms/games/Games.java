// Stand-in for Google Play Games' Games entry point. The local player's achievements, scores and
// saved games are kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Scope SCOPE_GAMES = new Scope();
	public static final Api API = new Api();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Snapshots Snapshots = new Snapshots();

	/** Signs the local player out; the client disconnects next. */
	public static void signOut(GoogleApiClient client) {
		// Nothing is cleared here; the real signOut returns a PendingResult<Status>.
		checkConnected(client);
	}

	/** Every Games call needs a connected client. */
	public static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}
}
