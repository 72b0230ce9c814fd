// Stand-in for Google Play Games' Leaderboards. Keeps the best score.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Leaderboards {
	public final Map<String, Long> best = new ConcurrentHashMap<String, Long>();

	public void submitScore(GoogleApiClient client, String id, long score) {
		Games.checkConnected(client);
		// Always keeps the highest score, unlike a Games leaderboard set so that lower scores are
		// better.
		best.merge(id, score, Math::max);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
