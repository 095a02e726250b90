/*
 * Manages one MoPub interstitial ad through static state. Setup creates the ad and attaches the
 * listener, CompleteInitialisation starts the first load once, and DisplayFullscreenAd and
 * IsFullscreenAvailable check readiness. The listener keeps the state current: it resets the retry
 * count on a successful load, retries a failed load once, tracks whether an ad is on screen and
 * loads a new one after dismissal. The Thread objects passed to runOnUiThread serve only as
 * Runnables, so their run bodies execute on the UI thread and no new thread starts. Destroy clears
 * the flags and destroys the interstitial.
 */
package com.lannotro.dls3;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubManager
{
	private static final String LOG_TAG = "MoPubManager";  
	private static MainActivity mActivity;
	private static boolean mbDisplayedBannerAd = false;
	private static MoPubInterstitial mAdInterstitial;

	public static void Setup(MainActivity activity)
	{
		mActivity = activity;

        mAdInterstitial = new MoPubInterstitial(mActivity, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        mAdInterstitial.setInterstitialAdListener(m_MoPubInterstitialListener);
	}
	  
	public static void CompleteInitialisation()
	{
		// The guard means repeated calls load only once until Destroy clears the flag. Setup must
		// have run first.
		if ( !mbInitialised )
		{
			// Initialised now
			mbInitialised = true;
			
			Thread thread = new Thread(new Runnable() 
			{            
			    public void run() 
				{
					mAdInterstitial.load();

			    }
			});
			mActivity.runOnUiThread(thread);
		}
	}
	 
	public static boolean IsInitialised()
	{
		return mbInitialised;
	}

	public static void LoadBannerAd()
	{
		
	}

	public static void UnloadAd()
	{
		mbLoadedBannerAd = false;
		mbLoadingBannerAd = false;
		RemoveBannerAd();
	}
	
	public static boolean IsBannerAdDisplaying()
	{
		return false;
	}

	public static int GetBannerAdHeight()
	{
		return 0;
	}
	 
	public static void RemoveBannerAd()
	{
	}	

	public static void LoadFullscreenAd()
	{
		Thread thread = new Thread(new Runnable() 
		{            
		    public void run() 
			{
		    }
		});
		mActivity.runOnUiThread(thread);
	}
	 
	/**
	 * Returns true when a show was posted, not when the ad appeared; onInterstitialShown sets the
	 * flag that IsFullscreenDisplaying reports.
	 */
	public static boolean DisplayFullscreenAd()
	{
		boolean bDidDisplayAd = false;
		if ( mAdInterstitial.isReady() )
		{
			bDidDisplayAd = true;
			Thread thread = new Thread(new Runnable() 
			{            
			    public void run() 
				{
					mAdInterstitial.show();
			    }
			});
			mActivity.runOnUiThread(thread);
		}
		else
		{
			LoadFullscreenAd();
		}
		return bDidDisplayAd;
	}

	/**
	 * True from onInterstitialShown until the ad is dismissed or a load fails.
	 */
	public static boolean IsFullscreenDisplaying()
	{
		return mbDisplayedInterstitialAd;
	}

	public static boolean IsFullscreenAvailable()
	{
		boolean bAvailable = false;
		if ( mAdInterstitial.isReady() )
		{
			bAvailable = true;
		}
		else
		{
			LoadFullscreenAd();
		}
		return bAvailable;
	}
	
	////// PRIVATE ///////////////////////////////////////////

	//// INTERNAL AD MANAGEMENT /////////////////////////////////

	// Whether we've called init and completed initialisation
	private static boolean mbInitialised = false;
	// Banner ads
	private static boolean mbLoadedBannerAd = false;
	private static boolean mbLoadingBannerAd = false;
	/**
	 * Counts consecutive failed loads; a successful load resets it, and so does the second
	 * failure.
	 */
	private static int miLoadAttemptCounter = 0;
	// Interstitial ads
	private static boolean mbDisplayedInterstitialAd = false;
	
	/**
	 * Setup must run again before any method that uses the interstitial, since the destroyed ad is
	 * not replaced here.
	 */
	public static void Destroy()
	{
		mbDisplayedBannerAd = false;
		mbLoadedBannerAd = false;
		mbLoadingBannerAd = false;
		mbInitialised = false;
		mbDisplayedInterstitialAd = false;
		mAdInterstitial.destroy();
	}
		
    static MoPubInterstitial.InterstitialAdListener m_MoPubInterstitialListener = new MoPubInterstitial.InterstitialAdListener() 
    {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) 
        {
            Log.d(LOG_TAG, "onInterstitialLoaded()");
	        miLoadAttemptCounter = 0;
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) 
        {
        	Log.d(LOG_TAG, "onInterstitialFailed() error: " + errorCode.toString());
	        mbDisplayedInterstitialAd = false;
	        miLoadAttemptCounter++;
	        // On the first failure the counter becomes 1, so the ad loads again. On the second the
	        // counter becomes 2, so it resets to 0 and stops, giving two attempts per round.
	        if ( miLoadAttemptCounter < 2 )
	        {
	        	mAdInterstitial.load();
	        }
	        else
	        {
		        miLoadAttemptCounter = 0;
	        }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) 
        {
            Log.d(LOG_TAG, "onInterstitialShown()");
        	mbDisplayedInterstitialAd = true;
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) 
        {
            Log.d(LOG_TAG, "onInterstitialClicked()");
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) 
        {
            Log.d(LOG_TAG, "onInterstitialDismissed()");
        	mbDisplayedInterstitialAd = false;
        	// Reloading at once lets a new ad be ready for the next DisplayFullscreenAd.
        	interstitial.load();
        }
    };
}
