// Stand-in for Google Play services (com.google.android.gms.games.leaderboard): submitted scores are recorded in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Leaderboards
{
	private final Map<String, Long> mScores = Collections.synchronizedMap(new HashMap<String, Long>());

	public void submitScore(GoogleApiClient client, String sLeaderboardId, long lScore)
	{
		// Overwrites with the last score, even a lower one; Play Games keeps each player's best.
		mScores.put(sLeaderboardId, lScore);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String sLeaderboardId)
	{
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", sLeaderboardId);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
	}

	public Map<String, Long> getScores()
	{
		return Collections.unmodifiableMap(mScores);
	}
}
