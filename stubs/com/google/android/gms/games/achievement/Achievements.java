// Stand-in for Google Play Games' Achievements (obfuscated members as the project calls them:
// a(client, id) = unlock, b(client, id) = increment by one, a(client) = getAchievementsIntent).
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Achievements {
	public final Set<String> unlocked = ConcurrentHashMap.newKeySet();
	public final Map<String, Integer> steps = new ConcurrentHashMap<String, Integer>();

	public void a(GoogleApiClient client, String id) {
		Games.checkConnected(client);
		unlocked.add(id);
	}

	public void b(GoogleApiClient client, String id) {
		Games.checkConnected(client);
		steps.merge(id, 1, Integer::sum);
	}

	public Intent a(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
