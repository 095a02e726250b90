// Stand-in for Google Play services (com.google.android.gms.games.achievement): unlocks are recorded in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Achievements
{
	private final Set<String> mUnlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

	public void unlock(GoogleApiClient client, String sId)
	{
		mUnlocked.add(sId);
	}

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	/**
	 * Test-only; the public Achievements API has no such read.
	 */
	public Set<String> getUnlocked()
	{
		return Collections.unmodifiableSet(mUnlocked);
	}
}
