/*
 * Wraps the Chartboost SDK for interstitials and rewarded videos through static state and one
 * shared delegate. OnCreate starts the SDK with the app ID and signature and installs the
 * delegate. Init then allows interstitial caching at the "Default" location. Delegate callbacks
 * keep the availability and display flags current and pass rewarded-video events to AdSupport for
 * caching, status and reward. The lifecycle methods forward the activity's callbacks to the SDK
 * and must be called from the matching activity events.
 */
package com.lannotro.dls3;

import android.provider.Settings;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostManager
{
	static final String TAG = "Chartboost";
	
    private static MainActivity mActivity  = null;
    private static boolean mbIsInitialised = false;
    private static boolean mbIsDisplayed   = false;
    /**
     * Set true only when an interstitial finishes caching; a load failure or a dismissal sets it
     * false.
     */
    private static boolean mbIsAvailable   = false;
	
    private static ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

		public final boolean shouldDisplayInterstitial(String location)	{				
			return true;
		}

		public final boolean shouldRequestInterstitial(String location) {   					
			return true;
		}

		public final void didCacheInterstitial(String location) {   			
			mbIsAvailable = true;
			Log.d( TAG, "Did cache interstitial" );
		}

		public final void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			mbIsAvailable = false;			
			
			Log.d( TAG, "Did fail to load insterstitial" );			
		}

		public final void didDismissInterstitial(String location) {
			mbIsAvailable = false;
			mbIsDisplayed = false;
			// The dismissed ad is gone, so another is cached at the same location to keep one
			// ready.
			Chartboost.cacheInterstitial(location);
		}

		public final void didCloseInterstitial(String location) {
			mbIsDisplayed = false;
			Log.d( TAG, "Did close interstitial" );
		}

		public final void didClickInterstitial(String location) {
			Log.d( TAG, "Did click interstitial" );
		}

		public final void didDisplayInterstitial(String location) {   					
			mbIsDisplayed = true;
			Log.d( TAG, "Did show interstitial" );
		}

		public final void didFailToRecordClick$6bef9791(String sURL, int iResult) {
		}

		public final boolean shouldDisplayRewardedVideo(String location)
		{
			return true;
		}
		
		public final void didCacheRewardedVideo(String location)
		{
			Log.d(TAG, "didCacheRewardedVideo");
			
			AdSupport.CachedChartboostVideo();
		}
		
		public final void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
		{
			Log.d(TAG, "didFailToLoadRewardedVideo: " + error.name());
			
			// The status is reset before the failure is reported, so AdSupport is idle when it
			// handles the failure.
			AdSupport.SetStatusIdle();
			AdSupport.FailedToCacheChartboostVideo();			
		}

		public final void didDismissRewardedVideo(String location)
		{
			Log.d(TAG, "didDismissRewardedVideo");
		}
		
		public final void didCloseRewardedVideo(String location)
		{
			Log.d(TAG, "didCloseRewardedVideo");		
			
			// Status returns to idle on close; the reward is given separately in
			// didCompleteRewardedVideo.
			AdSupport.SetStatusIdle();
			
			// Caches a new video only when none is already held for "Default".
			if(!Chartboost.hasRewardedVideo("Default"))
			{
				Chartboost.cacheRewardedVideo("Default");
			}			
		}
		
		public final void didClickRewardedVideo(String location)
		{
			Log.d(TAG, "didClickRewardedVideo");
		}
		
		public final void didCompleteRewardedVideo(String location, int reward)
		{
			Log.d(TAG, "didCompleteRewardedVideo");
						
			// The reward amount passed in is not used; AdSupport decides the reward.
			AdSupport.RewardUserFromZone();
		}
		
		public final void didDisplayRewardedVideo(String location)
		{
			Log.d(TAG, "didDisplayRewardedVideo");
		}
		
		public final void willDisplayVideo(String location)
		{
			Log.d(TAG, "willDisplayVideo");
			
			// Marks playback at the point the video is about to show, before
			// didDisplayRewardedVideo.
			AdSupport.SetStatusPlaying();
		}
    };
    
    
    public static void OnCreate( MainActivity activity, String appID, String appSignature )
    {
    	mActivity = activity;
    	
    	// The delegate is set right after start and before onCreate, so callbacks from the first
    	// activity event reach it.
    	Chartboost.startWithAppId(mActivity, appID, appSignature);
    	Chartboost.setDelegate(chartBoostDelegate); 	
    	Chartboost.onCreate(mActivity);
    	
    	// Both flags are reset because the values from an earlier activity may be stale.
    	mbIsDisplayed = false;
    	mbIsAvailable = false;
    	
        String android_id = Settings.Secure.getString(mActivity.getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID); 
        
        Log.d(TAG, android_id);
    }
    
    public static void Init()
    {
    	// Caching is held back until Init, so nothing loads between OnCreate and this call.
    	mbIsInitialised = true;
    	CacheInterstitial();
    }
    
    public static boolean IsInitialised()
    {
    	return mbIsInitialised;
    }
    
    public static void CacheInterstitial()
    {
    	if ( mbIsInitialised )
    	{
    	    Chartboost.cacheInterstitial("Default");
    	}
    }
    
    public static boolean ShowInterstitial()
    {
    	// When nothing is cached the call starts caching and returns false, so the caller can
    	// retry later or use another network.
    	if ( mbIsAvailable )
    	{
    	    Chartboost.showInterstitial("Default");
    	    return true;
    	}
    	else
    	{
    		CacheInterstitial();
    	}
    	
    	return false;
    }
    
    public static void onStart()
    { 	
    	Chartboost.onStart(mActivity);
    }
    
    public static void onResume()
    {
    	Chartboost.onResume(mActivity);
    }

    public static void onPause()
    {
    	Chartboost.onPause(mActivity);
    }
    
    public static void onStop()
    {
    	Chartboost.onStop(mActivity);
    }
    
    public static void onDestroy()
    {
    	Chartboost.onDestroy(mActivity);
    	
    	// Cleared so that CacheInterstitial does nothing until Init is called again.
    	mbIsInitialised = false;
    }
    
    public static boolean onBackPressed()
    {
    	// Returns true when the SDK handled the back press, for example by closing an ad.
    	return Chartboost.onBackPressed();
    }
    
    public static boolean IsDisplayed()
    {
    	return mbIsDisplayed;
    }
    
    public static boolean IsAvailable()
    {
    	return mbIsAvailable;
    }
}
