/*
 * Drives GooglePlusManager's static sign-in, friends, achievements, leaderboards, saved games and
 * sharing under Robolectric. The test account is set before MainActivity starts, so sign-in
 * happens at start-up. Activities the manager opens are read back in order from the activity
 * shadow, and engine notifications are read from Host's log. A show call made while disconnected
 * returns false, and its screen opens once the client connects again and the looper is idled.
 */
package com.lannotro.dls3;

import static com.lannotro.dls3.GooglePlusManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusManagerTest
{
	private MainActivity a;

	@Before
	public void runTasksAtOnce()
	{
		// Async tasks run inline on the calling thread, so saved-game work has finished by the
		// time each call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private MainActivity start(String sAccount)
	{
		GoogleApiClient.setTestAccount(sAccount, "Player");
		return a = Host.start();
	}

	private Intent shown()
	{
		// Returns and consumes the next started activity, or null when none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void withoutAnAccountSignInFailsAndNothingShows()
	{
		start(null);
		assertFalse(ShowAchievements());
		// While not signed in, both screens report false, and nothing is opened even after Login
		// fails.
		assertFalse(ShowLeaderboards(0));
		Login();
		Host.idle();
		assertFalse(LoggedIn());
		assertFalse(Host.engine().contains("areConnectedToGoogle(true)"));
		assertNull(shown());
	}

	@Test
	public void signedInLoadsPeopleUnlocksSubmitsShowsAndLogoutClearsFriends()
	{
		start("g1");
		assertTrue(Host.engine().contains("areConnectedToGoogle(true)"));
		assertEquals("Player", GetGamerID());
		Logout();
		assertFalse(ShowAchievements());	//shown once connected again
		Host.idle();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown().getAction());
		int iFriends = GetNumberOfFriends();
		Logout();
		for (int i = 0; i < 3; i++)
			Plus.addTestPerson("p" + i, "Friend " + i, "http://img/" + i);
		// Index 1 is not shown while disconnected; after the reconnect, the three added people are
		// loaded and the leaderboard for index 1 opens.
		assertFalse(ShowLeaderboards(1));
		Host.idle();
		assertEquals(iFriends + 3, GetNumberOfFriends());	//across pages of 2
		assertEquals("CgkIlp_F9ewKEAIQPg", shown().getStringExtra("leaderboardId"));
		UnlockAchievement("ach_goal");
		// Index 2 maps to a different leaderboard id from index 1.
		SubmitScore(2, 4321);
		assertTrue(Games.Achievements.getUnlocked().contains("ach_goal"));
		assertEquals(4321L, (long)Games.Leaderboards.getScores().get("CgkIlp_F9ewKEAIQPw"));
		// -1 opens the list of all leaderboards and returns true because the client is connected.
		assertTrue(ShowLeaderboards(-1));
		assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", shown().getAction());
		Logout();
		assertEquals(0, GetNumberOfFriends());
		assertFalse(LoggedIn());
	}

	@Test
	public void cloudSaveLoadsSavesResolvesConflictsAndDeletes() throws Exception
	{
		start("g2");
		File base = new File(a.getFilesDir(), "base"), conflict = new File(a.getFilesDir(), "conflict"), up = new File(a.getFilesDir(), "up");
		// Setting the file names triggers a load, and with no snapshot yet the engine is told
		// false and null.
		setProfileFilename(base.getPath(), conflict.getPath(), up.getPath());
		assertTrue(Host.engine().contains("haveLoadedGoogleSavedGame(false, null)"));
		Files.write(up.toPath(), "local".getBytes());
		Host.clearEngine();
		// Saving uploads the bytes of the up file and also writes them to the base file, reported
		// as a non-conflict load of base.
		SaveGame("save");
		assertEquals("local", new String(Files.readAllBytes(base.toPath())));
		assertTrue(Host.engine().contains("haveLoadedGoogleSavedGame(false, " + base + ")"));
		for (boolean bManual : new boolean[] { true, false })
		{
			Games.Snapshots.makeTestConflict("snapshotDLS16", "server".getBytes());
			Host.clearEngine();
			LoadGame(null, false);
			// A conflict is reported as true with no path; the local data stays in base and the
			// server's goes to the conflict file until it is resolved.
			assertTrue(Host.engine().contains("haveLoadedGoogleSavedGame(true, null)"));
			assertEquals("local", new String(Files.readAllBytes(base.toPath())));
			assertEquals("server", new String(Files.readAllBytes(conflict.toPath())));
			ResolveConflict(bManual, bManual, "save");	//by hand keep ours, automatically take the server's
			assertEquals(bManual ? "local" : "server", new String(Files.readAllBytes(base.toPath())));
			// Either way, the conflict file is removed once the conflict is resolved.
			assertFalse(conflict.exists());
		}
		Host.clearEngine();
		DeleteGame();
		// Deleting removes the local base file and reports that there is no saved game.
		assertFalse(base.exists());
		assertTrue(Host.engine().contains("haveLoadedGoogleSavedGame(false, null)"));
	}

	@Test
	public void postWaitsForTheStoragePermissionThenSharesText()
	{
		start(null);
		a.onRequestPermissionsResult(2, new String[0], new int[0]);	//no earlier request pending
		Post("hello", null);
		// The first started activity is the permission request and nothing follows it, so the
		// share waits for the grant, and request code 2 is passed to the engine.
		assertTrue(shown().getAction().endsWith("REQUEST_PERMISSIONS") && shown() == null);
		assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
		assertTrue(Host.engine().contains("googleNeedsStoragePermission(2)"));
		assertFalse(Host.engine().contains("googlePostSucceeded"));
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Once the grant arrives with code 2, the pending text is shared as text/plain and the
		// engine hears of the success.
		a.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent share = shown();
		assertEquals("text/plain", share.getType());
		assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(Host.engine().contains("googlePostSucceeded()"));
	}
}
