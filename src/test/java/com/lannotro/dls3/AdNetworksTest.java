/*
 * Robolectric tests of the rewarded-video and interstitial paths in AdSupport and the Chartboost,
 * MoPub, AppLovin and Facebook audience managers, run against a MainActivity that Host.start boots
 * before each test. Each test calls a network's listener callbacks directly, some taken from
 * private static fields by reflection, and steps or idles the main looper so queued work runs.
 * What the code told the engine is read with told(), which also clears Host's record so each check
 * sees only new calls. The usual checks are that a finished ad pays the zone's amount through
 * rewardUser and resets miZone to 0, and that a load failure reports cacheRewardedVideoFailed and
 * is followed by a fresh ad once idled.
 */
package com.lannotro.dls3;

import static com.lannotro.dls3.AdSupport.*;
import static com.lannotro.dls3.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest
{
	private MainActivity a;

	@Before
	public void boot()
	{
		// Interstitials started later are looked up on this activity's shadow.
		a = Host.start();
	}

	/**
	 * Runs exactly n main-looper tasks, so a test can stop between the stages of a show; Host.idle
	 * instead runs everything queued.
	 */
	private static void step(int n)
	{
		while (n-- > 0)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/**
	 * Clearing after the read means a later contains() check sees only calls made since.
	 */
	private static String told()
	{
		String s = Host.engine();
		Host.clearEngine();
		return s;
	}

	/**
	 * Reads a static field only, since it passes null as the instance; the unchecked cast fails at
	 * the caller's assignment if the type is wrong.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T field(Class<?> c, String sName) throws Exception
	{
		Field f = c.getDeclaredField(sName);
		f.setAccessible(true);
		return (T) f.get(null);
	}

	@Test
	public void adColonyRewardsItsZoneRefillsAndReportsAFailedZone()
	{
		InitialiseAdColony();
		assertTrue(IsAdColonyAvailable(0) && !IsAdColonyCaching());
		PlayAdColonyVideo(1);	//not configured: nothing plays
		assertFalse(AdOnScreen());
		setRewardAmount(0, 31);
		PlayAdColonyVideo(0);
		assertTrue(AdOnScreen());
		step(3);	//started, rewarded, attempt finished
		// After paying 31, the zone resets to 0 and zone 0 caches again.
		assertTrue(iStatus == AD_STATE_FINISHED && miZone == 0 && IsAdColonyCaching() && told().contains("rewardUser(31)"));
		// Losing availability for the zone ID at index 3 is reported as
		// cacheRewardedVideoFailed(3) and stops caching.
		m_AdColonyAvailabilityListener.onAdColonyAdAvailabilityChange(false, m_strAdColonyZoneIDsGoogle[3]);
		assertTrue(!IsAdColonyCaching() && told().contains("cacheRewardedVideoFailed(3)"));
		idle();
		setRewardAmount(0, 32);
		PlayAdColonyVideo(0, false, true);
		idle();
		// The three-argument play also pays the amount set just before, 32, once idled.
		assertTrue(IsAdColonyAvailable(0) && told().contains("rewardUser(32)"));
	}

	@Test
	public void flurryFetchesRetriesAfterNoAdsAndRewardsTheLastZone() throws Exception
	{
		// Both are private statics, so they are read by reflection.
		FlurryAdInterstitialListener l = field(AdSupport.class, "m_flurryListener");
		FlurryAdInterstitial[] ads = field(AdSupport.class, "mFlurryAd");
		InitialiseFlurryAds();
		l.onError(ads[0], FlurryAdErrorType.FETCH, 1);	//only logged
		assertTrue(IsFlurryAdCaching(0));
		l.onError(ads[0], FlurryAdErrorType.FETCH, 20);	//no ads
		assertTrue(!IsFlurryAdCaching(0) && told().contains("cacheRewardedVideoFailed(0)"));
		// Asking with true while nothing is available puts zone 0 back into caching, as the next
		// assert checks.
		assertFalse(IsFlurryAdAvailable(0, true));
		assertTrue(IsFlurryAdCaching(0));
		idle();
		assertTrue(IsFlurryAdAvailable(0, false) && !IsFlurryAdCaching(0));
		setRewardAmount(1, 42);
		miZone = 1;	//FlurryDisplayAd keeps the zone an earlier show left
		FlurryDisplayAd(0);
		idle();
		// The reward for zone 1, 42, is paid even though FlurryDisplayAd was called with 0, and
		// miZone then resets to 0.
		assertTrue(iStatus == AD_STATE_FINISHED && miZone == 0 && IsFlurryAdAvailable(0, false) && told().contains("rewardUser(42)"));
	}

	@Test
	public void unityAdsRewardsACompletedZoneOnly() throws Exception
	{
		// The Unity callbacks are instance methods, so the AdSupport instance is read from its
		// static field.
		AdSupport u = field(AdSupport.class, "m_This");
		InitialiseUnityAds();
		idle();
		assertTrue(IsUnityAdsInitialised() && IsUnityAdsAvailable() && !IsUnityAdsCaching());
		// The same error is not reported as a cache failure before a show; after ShowUnityAds(2)
		// it reports cacheRewardedVideoFailed(0) and stops caching.
		u.onUnityAdsError(UnityAds.UnityAdsError.INITIALIZE_FAILED, "ready anyway");
		assertFalse(told().contains("cacheRewardedVideoFailed"));
		setRewardAmount(2, 23);
		ShowUnityAds(2);
		u.onUnityAdsError(UnityAds.UnityAdsError.INITIALIZE_FAILED, "no ad now");
		assertTrue(!IsUnityAdsCaching() && told().contains("cacheRewardedVideoFailed(0)"));
		// One task puts the ad on screen and uses up availability; idling finishes it and pays 23.
		step(1);
		assertTrue(AdOnScreen() && !IsUnityAdsAvailable());
		idle();
		assertTrue(iStatus == AD_STATE_FINISHED && miZone == 0 && IsUnityAdsAvailable() && told().contains("rewardUser(23)"));
		miZone = 2;
		// A skipped finish for zone 2 leaves the status idle and pays nothing.
		u.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
		assertTrue(iStatus == AD_STATE_IDLE && !told().contains("rewardUser"));
	}

	@Test
	public void appLovinRewardsAVerifiedViewPreloadsAgainAndNothingElseRewards()
	{
		// Shutdown runs first so the preload checked next comes from this InitialiseAppLovin call.
		ShutdownAppLovin();
		InitialiseAppLovin();
		assertTrue(IsAppLovinVideoCaching());
		idle();
		assertTrue(IsAppLovinVideoAvailable(false) && !IsAppLovinVideoCaching());
		setRewardAmount(1, 34);
		DisplayAppLovinVideo(1);
		step(1);	//displayed, played, verified, hidden
		// Unlike the Chartboost and MoPub paths, which end idle, AppLovin ends in
		// AD_STATE_FINISHED.
		assertTrue(iStatus == AD_STATE_FINISHED && miZone == 0 && IsAppLovinVideoCaching() && told().contains("rewardUser(34)"));
		// A failed receive reports cacheRewardedVideoFailed(0) and stops caching; idling then
		// refills it.
		m_AppLovinVideoAdListener.failedToReceiveAd(204);
		assertTrue(!IsAppLovinVideoCaching() && told().contains("cacheRewardedVideoFailed(0)"));
		idle();
		final AppLovinAdRewardListener r = m_AppLovinRewardListener;
		// Over quota, rejected, failed validation and declined each bring a playing status back to
		// idle without a reward.
		for (Runnable outcome : new Runnable[] { () -> r.userOverQuota(null, null), () -> r.userRewardRejected(null, null), () -> r.validationRequestFailed(null, -1), () -> r.userDeclinedToViewAd(null) })
		{
			SetStatusPlaying();
			outcome.run();
			assertEquals(AD_STATE_IDLE, iStatus);
		}
		assertTrue(IsAppLovinVideoCaching() && !told().contains("rewardUser"));	//declined: preloads again
	}

	@Test
	public void chartboostRewardsTheZoneThroughItsDelegateAndCachesAgain() throws Exception
	{
		// The delegate is a private static of ChartboostManager, hence reflection.
		ChartboostDelegate d = field(ChartboostManager.class, "chartBoostDelegate");
		ShutdownChartboost();
		InitialiseChartboost();
		assertTrue(IsChartboostVideoCaching());
		// A failed load at the "Default" location reports cacheRewardedVideoFailed(0) and stops
		// caching until idled.
		d.didFailToLoadRewardedVideo("Default", CBImpressionError.NO_AD_FOUND);
		assertTrue(!IsChartboostVideoCaching() && told().contains("cacheRewardedVideoFailed(0)"));
		idle();
		assertTrue(IsChartboostVideoAvailable(false));
		setRewardAmount(3, 45);
		ShowChartboostVideo(3);
		step(1);
		assertTrue(AdOnScreen() && !IsChartboostVideoAvailable(false));
		idle();
		// After paying 45 the status is idle, not finished, and a new video is available without
		// caching still running.
		assertTrue(iStatus == AD_STATE_IDLE && miZone == 0 && !IsChartboostVideoCaching() && IsChartboostVideoAvailable(false) && told().contains("rewardUser(45)"));
	}

	@Test
	public void moPubRewardsASuccessfulRewardAndLoadsAgain()
	{
		InitialiseMoPub();
		idle();
		assertTrue(IsMoPubVideoAvailable(false) && !IsMoPubVideoCaching());
		SetStatusIdle();
		setRewardAmount(2, 56);
		ShowMoPubVideo(2);
		assertFalse(IsMoPubVideoAvailable(false));
		idle();
		assertTrue(iStatus == AD_STATE_IDLE && miZone == 0 && IsMoPubVideoAvailable(false) && told().contains("rewardUser(56)"));
		// A completion whose reward is not successful pays nothing.
		m_MoPubRewardedVideoListener.onRewardedVideoCompleted(null, new MoPubReward()
		{
			public boolean isSuccessful()
			{
				return false;
			}
		});
		// A load failure then reports cacheRewardedVideoFailed(0) and stops caching.
		m_MoPubRewardedVideoListener.onRewardedVideoLoadFailure("YOUR_MOPUB_AD_UNIT_ID", MoPubErrorCode.NO_FILL);
		String s = told();
		assertTrue(!s.contains("rewardUser") && s.contains("cacheRewardedVideoFailed(0)") && !IsMoPubVideoCaching());
		ShutdownMoPub();
		assertFalse(IsMoPubVideoAvailable(true));	//not initialised: no answer
	}

	@Test
	public void interstitialsCacheShowAndCacheAgain() throws Exception
	{
		AppLovinManager.Init();
		idle();
		assertTrue(AppLovinManager.IsInitialised() && AppLovinManager.IsAvailable());
		AppLovinManager.ShowInterstitial();
		// AppLovin's interstitial is shown by starting AppLovinInterstitialActivity from the
		// booted MainActivity.
		assertEquals(AppLovinInterstitialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		ChartboostDelegate d = field(ChartboostManager.class, "chartBoostDelegate");
		ChartboostManager.Init();
		idle();
		// ShowInterstitial returns true when one is available; one task displays it, and idling
		// closes it and caches another.
		assertTrue(ChartboostManager.IsAvailable() && ChartboostManager.ShowInterstitial());
		step(1);
		assertTrue(ChartboostManager.IsDisplayed());
		idle();
		assertTrue(!ChartboostManager.IsDisplayed() && ChartboostManager.IsAvailable());
		d.didFailToLoadInterstitial("Default", CBImpressionError.NO_AD_FOUND);
		assertFalse(ChartboostManager.IsAvailable() || ChartboostManager.ShowInterstitial());	//caches again
		idle();
		assertTrue(ChartboostManager.IsAvailable());

		// The listener is captured before Destroy so it can still be called for the destroyed ad
		// and the next one.
		MoPubInterstitial.InterstitialAdListener m = MoPubManager.m_MoPubInterstitialListener;
		MoPubManager.Destroy();
		MoPubManager.Setup(a);
		// Nothing can be shown before CompleteInitialisation.
		assertFalse(MoPubManager.DisplayFullscreenAd());
		MoPubManager.CompleteInitialisation();
		idle();
		assertTrue(MoPubManager.IsInitialised() && MoPubManager.DisplayFullscreenAd());
		step(1);
		// Displaying uses up the cached ad; idling closes it and loads another.
		assertTrue(MoPubManager.IsFullscreenDisplaying() && !MoPubManager.IsFullscreenAvailable());
		idle();
		assertTrue(!MoPubManager.IsFullscreenDisplaying() && MoPubManager.IsFullscreenAvailable());
		MoPubManager.Destroy();
		m.onInterstitialFailed(null, MoPubErrorCode.NO_FILL);	//first failure retries, on the destroyed ad
		MoPubManager.Setup(a);
		m.onInterstitialFailed(null, MoPubErrorCode.NO_FILL);	//second gives up
		idle();
		assertFalse(MoPubManager.IsFullscreenAvailable());
		// A third failure, after giving up, is followed once idled by an available ad again.
		m.onInterstitialFailed(null, MoPubErrorCode.NO_FILL);
		idle();
		assertTrue(MoPubManager.IsFullscreenAvailable());

		// The listener is a private static of FBAudienceManager, hence reflection.
		InterstitialAdListener f = field(FBAudienceManager.class, "m_interstitialAdListener");
		FBAudienceManager.SetInterstitialTestID("test");
		idle();
		// Setting the test ID loads an interstitial, which is ready once idled.
		assertTrue(FBAudienceManager.IsInterstitialAvailable());
		FBAudienceManager.ShowInterstitial();
		step(1);
		assertTrue(FBAudienceManager.IsInterstitialDisplaying() && !FBAudienceManager.IsInterstitialAvailable());
		idle();
		assertTrue(!FBAudienceManager.IsInterstitialDisplaying() && FBAudienceManager.IsInterstitialAvailable());
		// A no-fill error leaves nothing available until CacheInterstitial loads again.
		f.onError(null, AdError.NO_FILL);
		assertFalse(FBAudienceManager.IsInterstitialAvailable());
		FBAudienceManager.CacheInterstitial();
		idle();
		assertTrue(FBAudienceManager.IsInterstitialAvailable());
	}
}
