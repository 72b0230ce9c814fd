// Stand-in for Google Play Games' Games entry point (obfuscated members as the project calls them:
// b = SCOPE_GAMES, c = API, g = Achievements, j = Leaderboards, s = Snapshots, b(client) = signOut).
// The local player's achievements, scores and saved games are kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Scope b = new Scope();
	public static final Api c = new Api();
	public static final Achievements g = new Achievements();
	public static final Leaderboards j = new Leaderboards();
	public static final Snapshots s = new Snapshots();

	/** Signs the local player out; the client disconnects next. */
	public static void b(GoogleApiClient client) {
		checkConnected(client);
	}

	/** Every Games call needs a connected client. */
	public static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}
}
