/*
 * Loads and shows AppLovin interstitial ads through static state. Initialise starts the SDK with
 * the activity, and Init then allows loading and requests the first ad. The load listener stores
 * the received ad, ShowInterstitial shows that stored ad, and the display listener tracks whether
 * an ad is on screen. Closing an ad requests the next one and restores the activity's layout
 * flags.
 */
package com.lannotro.dls3;

import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinManager {

	static final String TAG = "AppLovinManager";

	private static MainActivity mActivity = null;
	/**
	 * Set only by Init; loading needs both this flag and an activity from Initialise.
	 */
	private static boolean mbInitialised = false;
	
	private static boolean mIsDisplaying = false;
	
	/**
	 * Replaced only when a new ad arrives; showing does not clear it, so IsAvailable stays true
	 * after the first load.
	 */
	private static AppLovinAd mCachedAd = null;
	
	public static void Initialise( MainActivity activity )
	{
		mActivity = activity;
		
		AppLovinSdk.initializeSdk( activity );
		
		AppLovinSdk sdk = AppLovinSdk.getInstance( activity.getApplicationContext() );
		sdk.getSettings().setVerboseLogging( true );
			
		mIsDisplaying = false;
	}
	
	public static void Init()
	{
		mbInitialised = true;
		
		CacheInterstitial();
	}
	
	public static boolean IsInitialised()
	{
		return mbInitialised && mActivity != null;
	}
	
	public static void CacheInterstitial()
	{
		// Does nothing before Init, so an early call from adHidden or elsewhere is ignored.
		if ( mbInitialised && mActivity != null )
		{
			AppLovinSdk.getInstance(mActivity)
				.getAdService()
				.loadNextAd(
					AppLovinAdSize.INTERSTITIAL,
					new AppLovinAdLoadListener() {

						@Override
						public void adReceived(AppLovinAd ad) {
							Log.d(TAG, "adReceived");
							mCachedAd = ad;
						}

						@Override
						public void failedToReceiveAd(int iErrorCode) {
							// No retry is made on failure; the previous cached ad, if any, is
							// kept.
							Log.d(TAG, "failedToReceiveAd, error code: " + iErrorCode);
							
						}
						
					}
				);
		}
	}
	
	public static void ShowInterstitial()
	{
		// Needs Initialise to have set the activity; a new dialog is created on each call.
		AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mActivity), mActivity);
		interstitialAd.setAdDisplayListener(appLovinAdDisplayDelegate);
		interstitialAd.showAndRender( mCachedAd );
	}
	
	public static boolean IsAvailable()
	{
		return mCachedAd != null;
	}
	
	public static boolean IsDisplaying()
	{
		return mIsDisplaying;
	}
	
    private static AppLovinAdDisplayListener appLovinAdDisplayDelegate = new AppLovinAdDisplayListener(){
		public final void adDisplayed(AppLovinAd ad) {
			Log.d(TAG, "adDisplayed");
			mIsDisplaying = true;
		}

		public final void adHidden(AppLovinAd ad) {
			Log.d(TAG, "adHidden");
			
			// Requests a fresh ad as soon as one closes so the next show has a newer one ready.
			CacheInterstitial();
			
			mIsDisplaying = false;
			
			// Re-applies stable, fullscreen layout flags to the activity after the ad dialog has
			// closed.
			mActivity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			);
		}
    };
}
