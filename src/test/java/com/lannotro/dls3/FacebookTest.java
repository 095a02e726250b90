/*
 * Exercises FacebookManager's static calls against the SDK's test hooks: login and logout, the
 * friend list and picture URLs, publishing and reading friend scores, posts, and event and
 * purchase logging. Test accounts and friends are registered through LoginManager and GraphRequest
 * before logging in. Results are checked through the getters and through Host's engine log. A
 * friend added after login is absent from the friend list, so each addTestFriend a test relies on
 * must come before the login helper.
 */
package com.lannotro.dls3;

import static com.lannotro.dls3.FacebookManager.*;
import static org.junit.Assert.*;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
	/**
	 * Logs out first so each login starts from no session, then clears the engine log and logs in
	 * as the given id with its upper-cased name; when a friend id is given, it waits for that
	 * friend's picture URL.
	 */
	private static void login(String sId, String sLastFriend) throws InterruptedException
	{
		Host.start();
		Logout();
		LoginManager.setTestAccount(sId, sId.toUpperCase());
		Host.clearEngine();
		Login(false);
		Host.idle();
		// Polls at most 500 times at 10 ms each, about five seconds, and stops as soon as the
		// friend is known.
		for (int i = 0; i < 500 && sLastFriend != null && GetFriendPictureURLFromID(sLastFriend) == null; i++)
			Thread.sleep(10);	//friends are parsed on a background thread
	}

	/**
	 * Clears the log and reads the scores, checks that the engine was told the same count the
	 * getter reports, and returns that count.
	 */
	private static int readScores()
	{
		Host.clearEngine();
		ReadFriendScores();
		Host.idle();
		assertTrue(Host.engine().contains("haveReceivedFacebookFriendScores(" + GetNumOfScores() + ")"));
		return GetNumOfScores();
	}

	/**
	 * Returns the index of the score with this id, or -1 if there is none.
	 */
	private static int find(String sId)
	{
		for (int i = 0; i < GetNumOfScores(); i++)
			if (sId.equals(GetScoresID(i)))
				return i;
		return -1;
	}

	@Test
	public void loginFailsWithoutAccountThenConnectsLoadsPictureFriendsScoresAndLogsOut() throws Exception
	{
		Host.start();
		Logout();
		// With no test account the login fails, the engine hears failedToConnectToFacebook, and no
		// login is left in progress.
		LoginManager.setTestAccount(null, null);
		Host.clearEngine();
		Login(false);
		Host.idle();
		assertTrue(Host.engine().contains("failedToConnectToFacebook()") && !LoggedOrLoggingIn());

		GraphRequest.addTestFriend("l1", "Lea", 5);
		login("me1", "l1");
		String sEngine = Host.engine();
		assertTrue(LoggedIn() && "me1".equals(GetFacebookID()) && "ME1".equals(GetFacebookName()));
		assertTrue(sEngine.contains("areConnectedToFacebook()") && !sEngine.contains("failedToConnectToFacebook"));
		assertTrue(sEngine.contains("haveReceivedFacebookFriendScores(" + GetNumOfScores() + ")") && find("l1") >= 0);
		assertEquals("https://graph.facebook.com/me1/picture", GetOurPictureURL());
		// The friend added for this test is the last one in the list.
		int iFriend = GetNumberOfFriends() - 1;
		assertEquals("l1", GetFriendID(iFriend));
		assertEquals("Lea", GetFriendName(iFriend));
		assertEquals("https://graph.facebook.com/l1/picture", GetFriendPictureURL(iFriend));

		Logout();
		// Logout clears the id and also the SDK's current access token.
		assertTrue(!LoggedIn() && GetFacebookID() == null && AccessToken.getCurrentAccessToken() == null);
	}

	@Test
	public void updateAsksPublishPermissionThenPostsAndReadsOrderedNamedScoresThenDeletes() throws Exception
	{
		GraphRequest.addTestFriend("s1", "Anna", 9000002);
		GraphRequest.addTestFriend("s2", "Bob", 9000000);
		login("me2", "s2");
		// Without publish_actions, UpdateScore first obtains that permission and then posts
		// 9000001, which falls between the two friends' scores.
		assertTrue(!HavePermissions(false));
		UpdateScore(9000001);
		Host.idle();
		assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions") && HavePermissions(false));

		int n = readScores();
		assertEquals(n - 3, find("s2"));	//highest last, each with its Graph position
		int[] aiValue = { 9000000, 9000001, 9000002 };
		// The second argument caps the name length, so with 3 Anna comes back as Ann, while Bob
		// and ME2 already fit.
		String[] asName = { "Bob", "ME2", "Ann" };
		String[] asPicture = { "s2", "me2", "s1" };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(aiValue[i], GetScoresValue(n - 3 + i));
			// Positions count from the top, so the highest of the three is 1 and the lowest is 3.
			assertEquals(3 - i, GetScoresPosition(n - 3 + i));
			assertEquals(asName[i], GetScoresName(n - 3 + i, 3));
			assertEquals("https://graph.facebook.com/" + asPicture[i] + "/picture", GetFriendPictureURLFromID(GetScoresID(n - 3 + i)));
		}

		DeleteScore();
		Host.idle();
		// Deleting our score leaves one score fewer and no entry for me2.
		assertEquals(n - 1, readScores());
		assertEquals(-1, find("me2"));
	}

	@Test
	public void postSharesAndLoggedOutPostDoesNothingEventsAndPurchasesAreLogged() throws Exception
	{
		login("me3", null);
		Post("Goal!", "/none.png", "https://example.com");
		Host.idle();
		assertTrue(Host.engine().contains("facebookPostSucceeded()"));
		Logout();
		Host.clearEngine();
		Post("Goal!", "/none.png", "https://example.com");
		Host.idle();
		// Posting while logged out leaves the engine with no success notice.
		assertTrue(!Host.engine().contains("facebookPostSucceeded"));

		List<AppEventsLogger.Event> events = AppEventsLogger.getLoggedEvents();
		int iFirst = events.size();
		LogEvent("match_won");
		LogEventWithParams("team", "Lannotro");
		// A purchase given only as a string is logged in USD; LogEventWithParams stores its value
		// under the Param key of an event named after its first argument.
		LogPurchase("1.99");
		LogPurchase(2.5, "EUR");
		assertEquals(iFirst + 4, events.size());
		assertEquals("match_won", events.get(iFirst).getName());
		assertEquals("Lannotro", events.get(iFirst + 1).getParameters().getString("Param"));
		assertEquals("team", events.get(iFirst + 1).getName());
		assertEquals(new BigDecimal("1.99"), events.get(iFirst + 2).getPurchaseAmount());
		assertEquals("USD", events.get(iFirst + 2).getCurrency().getCurrencyCode());
		assertEquals(new BigDecimal("2.5"), events.get(iFirst + 3).getPurchaseAmount());
		assertEquals("EUR", events.get(iFirst + 3).getCurrency().getCurrencyCode());
	}

	@Test
	public void graphErrorIsToastedAndScoreOfFriendMissingFromListHasNoNameOrPicture() throws Exception
	{
		GraphRequest.addTestFriend("e1", "Eve", 11);
		login("me4", "e1");
		DeleteScore();	//without publish_actions
		Host.idle();
		assertEquals("(#200) Requires extended permission: publish_actions", ShadowToast.getTextOfLatestToast());

		GraphRequest.addTestFriend("late", "Late", 13);	//after the friend list was read
		readScores();
		int i = find("late");
		assertEquals(13, GetScoresValue(i));
		// The friend's score is read, but with no friend entry there is no name or picture URL.
		assertNull(GetScoresName(i, 20));
		assertNull(GetFriendPictureURLFromID("late"));
		assertEquals("Eve", GetScoresName(find("e1"), 20));
	}
}
