/*
 * Coordinates rewarded-video ads from six SDKs (AdColony, Flurry, Unity Ads, AppLovin, Chartboost,
 * MoPub) for one activity, through static state shared by every method. OnCreate must run first
 * because it stores the activity and this instance, which later static calls use; OnStart must run
 * before InitialiseFlurryAds because it builds the Flurry interstitials that fetching uses. Each
 * network has an Initialise method that starts caching, an availability query that can restart
 * caching, and a show or play method that records the requesting zone in miZone. SDK callbacks
 * update caching flags and iStatus, report cache failures through JNI.cacheRewardedVideoFailed,
 * and pay rewards through JNI.rewardUser with the m_iRewards entry picked by miZone.
 */
package com.lannotro.dls3;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;
import java.util.Set;

/**
 * Implements the Unity Ads listener so that the instance stored in m_This receives Unity Ads
 * events.
 */
public class AdSupport implements IUnityAdsListener 
{	
	/**
	 * Values held in iStatus. Code here sets 0, 2 and 3 directly; 1 is reachable only through
	 * SetStatus.
	 */
	public static final int AD_STATE_IDLE     = 0;
	public static final int AD_STATE_OFFERING = 1;
	public static final int AD_STATE_PLAYING  = 2;
	public static final int AD_STATE_FINISHED = 3;
	
	/**
	 * Shared ad state read by AdOnScreen. It is written by show methods and by SDK callbacks on
	 * whatever thread they arrive.
	 */
	static int iStatus = 0;
	
	/**
	 * Zone of the ad last shown. Reward callbacks index m_iRewards with it, and RewardUser resets
	 * it to 0. For example, showing zone 2 pays m_iRewards[2] (20 by default), and a later reward
	 * with no new show call pays zone 0.
	 */
	public static int miZone = 0;
	
    private static final String LOG_TAG = "AdSupport";

	private static MainActivity m_Act;
	private static AdSupport m_This;
	
	/**
	 * Set by the Initialise methods and cleared by the Shutdown methods; availability queries
	 * return false while a flag is cleared.
	 */
	private static boolean m_bAdColonyInitialised    = false;
	private static boolean m_bFlurrydAdsInitialised  = false;
	private static boolean m_bAppLovinInitialised    = false;
	private static boolean m_bChartboostInitialised  = false;
	private static boolean m_bMoPubInitialised       = false;

	/**
	 * True while a cache or preload request is outstanding. The network's success or failure
	 * callback clears it, and availability queries with bCache check it so they don't start a
	 * second request.
	 */
	private static boolean m_bAdColonyCaching       = false;
	private static boolean m_bUnityAdsCaching       = false;
	private static boolean m_bAppLovinVideoCaching  = false;
	private static boolean m_bChartboostVideoCaching  = false;
	private static boolean m_bMoPubVideoCaching     = false;
	
	private static AppLovinIncentivizedInterstitial mAppLovinVideo;
	
	private static String m_sMoPubAdID  = "YOUR_MOPUB_AD_UNIT_ID";

	/**
	 * When false, only zone or ad space 0 is configured and created, and Flurry slots 1 to 3 stay
	 * null.
	 */
	private static boolean m_bMultipleAdZones  = false;
	
	/**
	 * Per-zone availability, indexed like m_strAdColonyZoneIDsGoogle and written only by the
	 * availability listener.
	 */
	private static boolean[] m_bAdColonyAvailable = { false, false, false, false };
	
	public static String[] m_strAdColonyZoneIDsGoogle =
		{
			"YOUR_ADCOLONY_ZONE_ID_1",
			"YOUR_ADCOLONY_ZONE_ID_2",
			"YOUR_ADCOLONY_ZONE_ID_3",
			"YOUR_ADCOLONY_ZONE_ID_4"
		};

	public static String[] m_strFlurryAdSpaces =
		{
			"DLS16MainMenu",
			"DLS16PauseMenu",
			"DLS16Shop",
			"DLS16Credits"
		};

	/**
	 * Parallel to m_strFlurryAdSpaces and filled in OnStart. mbFlurryCaching marks a pending fetch
	 * per slot.
	 */
	private static FlurryAdInterstitial[] mFlurryAd = { null, null, null, null };
	private static boolean[] mbFlurryCaching = { false, false, false, false };
	
	/**
	 * Reward amount per zone index 0 to 3; setRewardAmount can change it.
	 */
	private static int[] m_iRewards =
	{
		20,
		20,
		20,
		20
	};
	
	public void OnCreate(MainActivity act)
	{
		// Multiple zones pass all four zone IDs to configure; otherwise only the first one is
		// passed.
		if (m_bMultipleAdZones)
		{
			AdColony.configure(act, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", m_strAdColonyZoneIDsGoogle[0], m_strAdColonyZoneIDsGoogle[1],  m_strAdColonyZoneIDsGoogle[2], m_strAdColonyZoneIDsGoogle[3]);
		}
		else
		{
			AdColony.configure(act, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", m_strAdColonyZoneIDsGoogle[0]);
		}
		AdColony.addV4VCListener(m_AdColonyListener);
		// Stays true until the first availability-change callback clears it.
		m_bAdColonyCaching = true;
		AdColony.addAdAvailabilityListener( m_AdColonyAvailabilityListener );
		UnityAds.setDebugMode(false);
		MoPub.initializeRewardedVideo(act);
		iStatus = 0;
		m_Act = act;
		// These must be stored before any static method that uses m_Act or m_This runs.
		m_This = this;	
	}
	
	public static void OnStart()
	{
		// Example: with m_bMultipleAdZones false the count becomes 1, so only mFlurryAd[0] is
		// created.
		int iAdSpaceCount = m_strFlurryAdSpaces.length;
		if (!m_bMultipleAdZones)
			iAdSpaceCount = 1;
		
		for (int iAdSpace = 0; iAdSpace < iAdSpaceCount; iAdSpace++)
		{
			mFlurryAd[iAdSpace] = new FlurryAdInterstitial(m_Act, m_strFlurryAdSpaces[iAdSpace]);
			mFlurryAd[iAdSpace].setListener(m_flurryListener);
		}
		
	    MoPub.onStart( m_Act );
	    MoPub.setRewardedVideoListener( m_MoPubRewardedVideoListener );
	}
	
	public static void OnPause()
	{
		AdColony.pause();
	}

	public static void OnRestart()
	{
	    MoPub.onRestart( m_Act );
	}

	public static void OnStop()
	{
	    MoPub.onStop( m_Act );
	}

	public static void OnDestroy()
	{
	    MoPub.onDestroy(m_Act);
	}

	public static void OnBackPressed()
	{
	    MoPub.onBackPressed(m_Act);
	}
	
	public static void OnResume(Activity act)
	{
		AdColony.resume(act);
	}
	
	public static void InitialiseAdColony()
	{
		m_bAdColonyInitialised = true;
	}
	
	public static void InitialiseFlurryAds()
	{
		int iAdSpaceCount = m_strFlurryAdSpaces.length;
		if (!m_bMultipleAdZones)
			iAdSpaceCount = 1;

		for (int iAdSpace = 0; iAdSpace < iAdSpaceCount; iAdSpace++)
		{
			mbFlurryCaching[iAdSpace] = true;
			// Relies on OnStart having created mFlurryAd[iAdSpace]; the same single-slot count
			// applies as in OnStart.
			mFlurryAd[iAdSpace].fetchAd();
		}
		
		m_bFlurrydAdsInitialised = true;
	}

	public static void InitialiseUnityAds()
	{
		if (!UnityAds.isInitialized())
		{
		    // m_This is passed as the listener, so this class's onUnityAds methods receive the
		    // events. onUnityAdsReady or onUnityAdsError clears the caching flag.
		    UnityAds.initialize(m_Act, "YOUR_UNITY_GAME_ID", m_This, false);
		    m_bUnityAdsCaching = true;
		}
	}

	public static void InitialiseAppLovin()
	{
		// The guard keeps repeated calls from creating a second interstitial or a duplicate
		// preload.
		if (!m_bAppLovinInitialised)
		{
			m_bAppLovinInitialised = true;
		    AppLovinSdk sdk = AppLovinSdk.getInstance(m_Act);
		    
			mAppLovinVideo = new AppLovinIncentivizedInterstitial(sdk);
		    m_bAppLovinVideoCaching = true;
			// The preload result arrives at m_AppLovinVideoAdListener, which clears the caching
			// flag.
			mAppLovinVideo.preload(m_AppLovinVideoAdListener);
		}
	}
	
	public static void InitialiseChartboost()
	{
		if (!m_bChartboostInitialised)
		{
			m_bChartboostInitialised = true;
		    m_bChartboostVideoCaching = true;
			Chartboost.cacheRewardedVideo("Default");
		}
	}

	public static void InitialiseMoPub()
	{
		m_bMoPubInitialised = true;
	    m_bMoPubVideoCaching = true;
		// There is no guard here, so each call issues a new load request.
		MoPub.loadRewardedVideo(m_sMoPubAdID);
	}
	
	public static void ShutdownAdColony()
	{
		m_bAdColonyInitialised = false;
	}

	public static void ShutdownFlurryAds()
	{
		m_bFlurrydAdsInitialised = false;
	}

	public static void ShutdownUnityAds()
	{
	}

	public static void ShutdownAppLovin()
	{
		m_bAppLovinInitialised = false;
	}

	public static void ShutdownChartboost()
	{
		m_bChartboostInitialised = false;
	}
	
	public static void ShutdownMoPub()
	{
		m_bMoPubInitialised = false;
	}
	
	public static void PlayAdColonyVideo(final int iZone)
	{
		// The Thread object serves only as a Runnable: runOnUiThread executes its run() on the
		// main thread and never starts a new thread.
		m_Act.runOnUiThread(new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				AdColonyV4VCAd theAd = new AdColonyV4VCAd(m_strAdColonyZoneIDsGoogle[iZone])
				.withListener( m_sListerner ).withConfirmationDialog().withResultsDialog();
				// When the ad isn't ready, nothing changes: miZone and iStatus keep their values
				// and no ad appears.
				if(theAd.isReady())
				{
				    miZone = iZone;
				    theAd.show();
					iStatus = 2;	// AD_STATE_PLAYING
				}			
			}
		}));
	}
	
	public static void PlayAdColonyVideo(final int iZone, final boolean bPrePopup, final boolean bPostPopUp)
	{
		m_Act.runOnUiThread(new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				AdColonyV4VCAd theAd = new AdColonyV4VCAd(m_strAdColonyZoneIDsGoogle[iZone]).withListener( m_sListerner );
				// The confirmation and results dialogs are optional here, unlike the overload
				// above, which always adds both.
				if (bPrePopup)
					theAd.withConfirmationDialog();
				if (bPostPopUp)
					theAd.withResultsDialog();
				
				if(theAd.isReady())
				{
				    miZone = iZone;
				    theAd.show();
					iStatus = 2;	// AD_STATE_PLAYING
				}			
			}
		}));
	}


	public static void FlurryDisplayAd(final int iAdSpace)
	{
		Log.d(LOG_TAG, "Display Flurry Ad");
		// Has no readiness check and no bounds check; IsFlurryAdAvailable is what reports isReady.
		mFlurryAd[iAdSpace].displayAd();
	}

	public static void ShowUnityAds(final int iZone)
	{
		m_Act.runOnUiThread(new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// miZone is set only when an ad will show, so onUnityAdsFinish rewards the zone
				// that requested it.
				if (UnityAds.isReady())
				{
					Log.d(LOG_TAG, "Display Unity ad");
					miZone = iZone;
					UnityAds.show(m_Act);
				}
			}
		}));
	}
	
	// AdColony Callbacks
	static AdColonyAdListener m_sListerner =
	new AdColonyAdListener()
	{
		@Override
		public final void onAdColonyAdAttemptFinished(AdColonyAd ad) 
		{ 
			// Marks caching as pending again, so IsAdColonyCaching reports true until the next
			// availability callback.
			iStatus = 3;	// AD_STATE_FINISHED
			m_bAdColonyCaching = true;
		}
		@Override
		public final void onAdColonyAdStarted(AdColonyAd ad)
		{ 
			iStatus = 2;	// AD_STATE_PLAYING
		}
	};
	
	static AdColonyV4VCListener m_AdColonyListener = new AdColonyV4VCListener()
	{
		@Override
	    public final void onAdColonyV4VCReward(AdColonyV4VCReward reward)
	    {
			// Uses miZone from PlayAdColonyVideo. RewardUser resets miZone to 0 before the status
			// becomes FINISHED.
			RewardUser(m_iRewards[miZone]);
			SetStatus(3); // AD_STATE_FINISHED
	    }
	};
	
	static AdColonyAdAvailabilityListener m_AdColonyAvailabilityListener = new AdColonyAdAvailabilityListener()
	{
		@Override
		public final void onAdColonyAdAvailabilityChange(boolean avail, String zone_id)
		{
			// Any availability change clears the caching flag, even for a zone ID that matches no
			// table entry.
			m_bAdColonyCaching = false;
			
			for (int iZone = 0; iZone < m_strAdColonyZoneIDsGoogle.length; iZone++)
			{
				// Example: a zone_id equal to entry 1 with avail false sets
				// m_bAdColonyAvailable[1] to false and reports the failure for zone 1. An
				// unmatched ID changes only the caching flag.
				if (m_strAdColonyZoneIDsGoogle[iZone].equals(zone_id))
				{
					m_bAdColonyAvailable[iZone] = avail;
					if (!avail)
					{     							
						JNI.cacheRewardedVideoFailed(iZone);
					}
					break;
				}
			}
		}
	};
	
	// AppLovin Callbacks
	static AppLovinAdLoadListener m_AppLovinVideoAdListener = new AppLovinAdLoadListener()
	{
		@Override
		public void adReceived(AppLovinAd ad) 
		{
			Log.d(LOG_TAG, "AppLovin: Cached video ad");
			m_bAppLovinVideoCaching = false;
		}

		@Override
		public void failedToReceiveAd(int errorCode) 
		{
			Log.d(LOG_TAG, "AppLovin: Failed to cache video ad");
			m_bAppLovinVideoCaching = false;
			// Failures for this single AppLovin video are reported as zone 0.
			JNI.cacheRewardedVideoFailed(0);
		}
	};

	static AppLovinAdRewardListener m_AppLovinRewardListener = new AppLovinAdRewardListener()
	{
		@Override  
		public void userRewardVerified(AppLovinAd ad, Map response) 
		{
			// Pays the reward but leaves iStatus alone; videoPlaybackEnded is what sets FINISHED.
			RewardUser(m_iRewards[miZone]);
			Log.d(LOG_TAG, "AppLovin: Reward received");
		}

		@Override
		public void userOverQuota(AppLovinAd ad, Map response) 
		{
			iStatus = 0;	// AD_STATE_IDLE
		}

		@Override
		public void userRewardRejected(AppLovinAd ad, Map response) 
		{
			iStatus = 0;	// AD_STATE_IDLE
			Log.d(LOG_TAG, "AppLovin: Reward rejected");
		}

		@Override
		public void validationRequestFailed(AppLovinAd ad, int errorCode) 
		{
			iStatus = 0;	// AD_STATE_IDLE
		}

		@Override
		public void userDeclinedToViewAd(AppLovinAd ad) 
		{
			// Declining starts a new preload at once, as adHidden does, and returns the state to
			// idle.
			m_bAppLovinVideoCaching = true;
			mAppLovinVideo.preload(m_AppLovinVideoAdListener);
			iStatus = 0;	// AD_STATE_IDLE
			Log.d(LOG_TAG, "AppLovin: User declined");
		}
	};
	
	static AppLovinAdVideoPlaybackListener m_AppLovinPlaybackListener = new AppLovinAdVideoPlaybackListener()
	{
		@Override
		public void videoPlaybackBegan(AppLovinAd ad) 
		{
			iStatus = 2;	// AD_STATE_PLAYING
			Log.d(LOG_TAG, "AppLovin: Video ad began");
		}

		@Override
		public void videoPlaybackEnded(AppLovinAd ad, double percentViewed,boolean fullyWatched) 
		{
			iStatus = 3;	// AD_STATE_FINISHED
			Log.d(LOG_TAG, "AppLovin: Video ad ended");
		}
	};
	
	
	static AppLovinAdDisplayListener m_AppLovinAdDisplayListener = new AppLovinAdDisplayListener()
	{
		@Override
		public void adDisplayed(AppLovinAd ad) 
		{
			
		}

		@Override
		public void adHidden(AppLovinAd ad) 
		{
			// Preloads the next video once the ad hides, so IsAppLovinVideoAvailable can report
			// ready again.
			m_bAppLovinVideoCaching = true;
			mAppLovinVideo.preload(m_AppLovinVideoAdListener);
		}
	};

	
	
	public static void DisplayAppLovinVideo(final int iZone)
	{
		m_Act.runOnUiThread(new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The interstitial is null until InitialiseAppLovin runs, and then nothing is
				// shown.
				if(mAppLovinVideo != null)
			    {
				    miZone = iZone;
					mAppLovinVideo.show(m_Act,  m_AppLovinRewardListener, m_AppLovinPlaybackListener, m_AppLovinAdDisplayListener);
			    }				
			}
		}));
	}
	
	// Unity Ads Callbacks
	@Override
	public void onUnityAdsReady(final String zoneID)
	{
		Log.d(LOG_TAG, "onUnityAdsReady()");
		m_bUnityAdsCaching = false;
	}

	@Override
	public void onUnityAdsStart(final String zoneID)
	{
		Log.d(LOG_TAG, "onUnityAdsStart()");
		iStatus = 2;	// AD_STATE_PLAYING
	}

	@Override
	public void onUnityAdsFinish(final String zoneID, final UnityAds.FinishState result)
	{
		Log.d(LOG_TAG, "onUnityAdsFinish()");
		// Only a COMPLETED result pays. Any other finish state returns to idle without a reward.
		if (result == UnityAds.FinishState.COMPLETED)  
		{
			Log.d(LOG_TAG, "onVideoCompleted()");
			AdSupport.RewardUser(m_iRewards[miZone]);
			iStatus = 3;	// AD_STATE_FINISHED
		}
		else
		{
			iStatus = 0;	// AD_STATE_IDLE
		}
	}

	@Override
	public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message)
	{
		Log.d(LOG_TAG, "onUnityAdsError() - " + message);
		// Whether to report a cache failure depends on the placement state, not on the error
		// argument.
		UnityAds.PlacementState placementState =  UnityAds.getPlacementState();

		if (placementState == UnityAds.PlacementState.NO_FILL  ||
			placementState == UnityAds.PlacementState.NOT_AVAILABLE  ||
			placementState == UnityAds.PlacementState.DISABLED)
		{
			m_bUnityAdsCaching = false;
			JNI.cacheRewardedVideoFailed(0);
		}
	}

	public static void ShowChartboostVideo(final int iZone)
	{
		// miZone is stored before showing, so RewardUserFromZone, if called, pays this zone's
		// amount.
		miZone = iZone;
		Chartboost.showRewardedVideo("Default");
	}
	
	// Chartboost Callbacks
	public static void CachedChartboostVideo()
	{
        // Clears the flag so a later IsChartboostVideoAvailable call with bCache can request a new
        // cache.
        m_bChartboostVideoCaching = false;
	}
	
	public static void FailedToCacheChartboostVideo()
	{
		m_bChartboostVideoCaching = false;
		// Chartboost uses the single "Default" location, so failures are reported as zone 0.
		JNI.cacheRewardedVideoFailed(0);
	}
	

	// MoPub Callbacks
	static MoPubRewardedVideoListener m_MoPubRewardedVideoListener = new MoPubRewardedVideoListener()
	{
		@Override
	    public void onRewardedVideoLoadSuccess(final String adUnitId)
	    {
			Log.d(LOG_TAG, "MoPub: Video ad load success");
			m_bMoPubVideoCaching = false;
	    }

	    @Override
	    public void onRewardedVideoLoadFailure(final String adUnitId, final com.mopub.mobileads.MoPubErrorCode errorCode)
	    {
			Log.d(LOG_TAG, "MoPub: Video ad load failed: " + errorCode);
			m_bMoPubVideoCaching = false;
			JNI.cacheRewardedVideoFailed(0);
	    }

	    @Override
	    public void onRewardedVideoStarted(final String adUnitId)
	    {
		}

	    @Override
	    public void onRewardedVideoPlaybackError(final String adUnitId, final com.mopub.mobileads.MoPubErrorCode errorCode)
	    {
	    	Log.d(LOG_TAG, "MoPub: Video ad playback error: " + errorCode);
	    }

	    @Override
	    public void onRewardedVideoClosed(final String adUnitId)
	    {
			// Each close requests the next video without setting m_bMoPubVideoCaching; the load
			// callbacks still clear it.
			MoPub.loadRewardedVideo(m_sMoPubAdID);
	    }

	    @Override
	    public void onRewardedVideoCompleted(final Set<String> adUnitIds, final com.mopub.common.MoPubReward reward)
	    {
	    	// Only a successful reward pays; none of the MoPub callbacks change iStatus.
	    	if (reward.isSuccessful())
	    	{
		    	AdSupport.RewardUser(m_iRewards[miZone]);
	    	}
	    }
	};

	public static void ShowMoPubVideo(final int iZone)
	{
	      Log.d(LOG_TAG, "Display MoPub Video");
	      miZone = iZone;
	      MoPub.showRewardedVideo(m_sMoPubAdID);
	}

	// Flurry Callbacks
	private static FlurryAdInterstitialListener m_flurryListener = new FlurryAdInterstitialListener()
	{
		@Override
		public void onFetched(FlurryAdInterstitial flurryAdInterstitial) 
		{
			Log.d(LOG_TAG, "Flurry onFetched():");
			
			// Scans all four slots. Unused null slots never match the non-null interstitial passed
			// in.
			for (int iAdSpace = 0; iAdSpace < m_strFlurryAdSpaces.length; iAdSpace++)
			{
				if (flurryAdInterstitial == mFlurryAd[iAdSpace])
				{
					mbFlurryCaching[iAdSpace] = false;
					break;
				}						
			}
		}
		
		@Override
		public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType errorType, int errorCode) 
		{
			// Only error code 20 reports a cache failure and clears the slot's caching flag. Other
			// codes are only logged, and the flag stays set, so IsFlurryAdAvailable starts no new
			// fetch for that slot.
			if (errorCode == 20)
			{
				Log.d(LOG_TAG, "Flurry - No ads available");
				
				for (int iAdSpace = 0; iAdSpace < m_strFlurryAdSpaces.length; iAdSpace++)
				{
					if (flurryAdInterstitial == mFlurryAd[iAdSpace])
					{
						JNI.cacheRewardedVideoFailed(iAdSpace);
						mbFlurryCaching[iAdSpace] = false;
						break;
					}						
				}
			}
			else
			{
				Log.d(LOG_TAG, "Flurry - Error " + errorCode);
			}
		}
		
		@Override
		public void onClicked(FlurryAdInterstitial flurryAdInterstitial) 
		{
		}

		@Override
		public void onVideoCompleted(FlurryAdInterstitial adZone) 
		{
			// Marks the ad finished before paying the zone in miZone.
			iStatus = 3;	// AD_STATE_FINISHED
			RewardUser(m_iRewards[miZone]);
		}

		@Override
		public void onRendered(FlurryAdInterstitial flurryAdInterstitial) 
		{
		}

		@Override
		public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) 
		{
		}

		@Override
		public void onClose(FlurryAdInterstitial flurryAdInterstitial)
		{
			iStatus = 3;	// AD_STATE_FINISHED
			// Refetches the closed interstitial right away so it can become ready again.
			flurryAdInterstitial.fetchAd();		
		}
		
		@Override
		public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) 
		{
		}
	};

	
	public static void RewardUserFromZone()
	{
		// Public counterpart of RewardUser: pays the amount for miZone, then resets miZone to 0.
		JNI.rewardUser(m_iRewards[miZone]);
		miZone = 0;
	}
	
	private static void RewardUser(int iReward)
	{
		JNI.rewardUser(iReward);
		miZone = 0;
	}
	
	public static boolean IsAdColonyAvailable(int iZone)
	{
		if (!m_bAdColonyInitialised)
			return false;		
		
		// iZone must be 0 to 3. This reports the last availability callback for that zone, not a
		// live SDK query.
		return m_bAdColonyAvailable[iZone];
	}

	public static boolean IsFlurryAdAvailable(final int iAdSpace, boolean bCache)
	{
		if (!m_bFlurrydAdsInitialised)
			return false;
		
		// A ready ad returns true at once. Otherwise, with bCache true and no fetch pending, a
		// fetch starts, but this call still returns false. Example: the first query starts a fetch
		// and returns false; once onFetched fires and the ad is ready, a later query returns true.
		if (mFlurryAd[iAdSpace].isReady())
			return true;

		if (bCache  &&  !mbFlurryCaching[iAdSpace])
		{
			mbFlurryCaching[iAdSpace] = true;
			mFlurryAd[iAdSpace].fetchAd();
		}
		
		return false;
	}
	
	public static boolean IsUnityAdsAvailable()
	{
		// Asks the SDK directly instead of using m_bUnityAdsCaching.
		return UnityAds.isInitialized()  &&  UnityAds.isReady();
	}
	
	public static boolean IsAppLovinVideoAvailable(boolean bCache)
	{
	    if (!m_bAppLovinInitialised)
	    	return false;
	    
	    // Same pattern as the Flurry query: a ready ad returns true, and otherwise bCache may
	    // start a single preload while false is returned.
	    if (mAppLovinVideo.isAdReadyToDisplay())
		   return true;
	    
	    if (bCache  &&  !m_bAppLovinVideoCaching)
	    {
	    	m_bAppLovinVideoCaching = true;
		    mAppLovinVideo.preload(m_AppLovinVideoAdListener);
	    }
	    
	    return false;
	}
	
	public static boolean IsChartboostVideoAvailable(boolean bCache)
	{
	    if (!m_bChartboostInitialised)
	    	return false;
	    
	    if (Chartboost.hasRewardedVideo("Default"))
			return true;
	    
	    if (bCache  &&  !m_bChartboostVideoCaching)
	    {
	    	m_bChartboostVideoCaching = true;
			Chartboost.cacheRewardedVideo("Default");
	    }
	    
	    return false;
	}
	
	public static boolean IsMoPubVideoAvailable(boolean bCache)
	{
	    boolean bReady = false;
	    
	    // When initialised, this returns the SDK's readiness and never loads; the load branch runs
	    // only while MoPub is not initialised.
	    if (m_bMoPubInitialised)
			bReady = MoPub.hasRewardedVideo(m_sMoPubAdID);
		else
	    if (bCache  &&  !m_bMoPubVideoCaching)
	    {
	    	m_bMoPubVideoCaching = true;
			MoPub.loadRewardedVideo(m_sMoPubAdID);
	    }
		
	    return bReady;
	}

	public static boolean IsAdColonyCaching()
	{
		return m_bAdColonyCaching;
	}
	
	public static boolean IsFlurryAdCaching(int iAdSpace)
	{
		return mbFlurryCaching[iAdSpace];
	}
	
	public static boolean IsUnityAdsCaching()
	{
		return m_bUnityAdsCaching;
	}
	
	public static boolean IsAppLovinVideoCaching()
	{
		return m_bAppLovinVideoCaching;
	}
	
	public static boolean IsChartboostVideoCaching()
	{
		return m_bChartboostVideoCaching;
	}
	
	public static boolean IsMoPubVideoCaching()
	{
		return m_bMoPubVideoCaching;
	}
	
	public static boolean AdOnScreen()
	{
		// Only PLAYING counts as on screen; IDLE and FINISHED both return false.
		return iStatus == 2;	// AD_STATE_PLAYING
	}
	
	public static void SetStatusIdle()
	{
		iStatus = 0;	// AD_STATE_IDLE
	}
	
	public static void SetStatusPlaying()
	{
		iStatus = 2;	// AD_STATE_PLAYING
	}
	
	public static void SetStatus(int iState)
	{
		// Stores any value without a range check; the AD_STATE constants give the meaning.
		iStatus = iState;
	}
	
	public static boolean IsAdColonyInitialised()
	{
		return m_bAdColonyInitialised;
	}
	
	public static boolean IsUnityAdsInitialised()
	{
		// Reads the SDK's state; Unity Ads has no local initialised flag.
		return UnityAds.isInitialized();
	}
	
	public static boolean IsFlurryAdsInitialised()
	{
		return m_bFlurrydAdsInitialised;
	}
	
	public static boolean IsAppLovinInitialised()
	{
		return m_bAppLovinInitialised;
	}
	
	public static boolean IsChartboostInitialised()
	{
		return m_bChartboostInitialised;
	}
	
	public static boolean IsMoPubInitialised()
	{
		return m_bMoPubInitialised;
	}
	
	public static void setRewardAmount(int iZone, int iReward)
	{
		// iZone must be 0 to 3. The new amount applies to rewards paid after this call.
		m_iRewards[iZone] = iReward;
	}
}
