// Stand-in for Google Play Games' Achievements; increment adds one step (the project passes no step count).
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

	public void unlock(GoogleApiClient client, String id) {
		Games.checkConnected(client);
		unlocked.add(id);
	}

	/**
	 * Takes no step count and adds one step, where the Games API's increment adds the number of
	 * steps passed.
	 */
	public void increment(GoogleApiClient client, String id) {
		Games.checkConnected(client);
		steps.merge(id, 1, Integer::sum);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
