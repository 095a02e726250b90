/*
 * Wraps the com.facebook.ads SDK so the game can load and show one interstitial and one native ad,
 * with all state held in static fields shared by every caller. Initialise must run first: it
 * stores the activity, creates the interstitial and builds a hidden native-ad container inside the
 * activity's root FrameLayout. Nothing loads until a test-ID setter marks an ad type initialised
 * and starts its first load. The listeners then move the cached and caching flags, and a dismissed
 * interstitial starts the next load. The cache, show and remove calls post their work to the UI
 * thread, while Shutdown destroys both ads and clears every flag on the calling thread.
 */
package com.lannotro.dls3;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

public class FBAudienceManager {
	static final String TAG = "FBAudience";
	
	/**
	 * Set by Initialise; every runOnUiThread call goes through it, so calling any cache, show or
	 * remove method before Initialise throws a NullPointerException.
	 */
	private static MainActivity			mActivity = null;
	
	private static InterstitialAd		m_interstitialAd = null;
	private static NativeAd				m_nativeAd = null;

	private static FrameLayout			m_nativeAdContainer = null;
	
	private static AdChoicesView		m_adChoicesView = null;

	
	/**
	 * Only the SetInterstitialTestID and SetNativeAdTestID methods set these true; until then
	 * CacheInterstitial and CacheNativeAd do nothing.
	 */
	private static boolean				mbIsInterstitialInitialised		= false;
	private static boolean				mbIsNativeAdInitialised			= false;
	
	private static boolean				mbIsInterstitialDisplaying		= false;
	private static boolean				mbIsNativeAdDisplaying			= false;
	
	/**
	 * Cached means a loaded interstitial is waiting to be shown; caching is true from loadAd until
	 * onAdLoaded or onError, and blocks a second overlapping load.
	 */
	private static boolean				mbIsInterstitialCached			= false;
	private static boolean				mbIsInterstitialCaching			= false;
	private static boolean				mbIsNativeAdCaching				= false;
	
	/**
	 * True once ShowNativeAd has inflated and bound views for the current ad, so later calls only
	 * make the container visible; CacheNativeAd resets it for each new load.
	 */
	private static boolean				mbNativeAdSetUp					= false;

	/**
	 * One ID serves both ad types, so whichever setter ran last decides the test device used by
	 * every later load.
	 */
	private static String				msTestID = null;
	
	public static void Initialise(MainActivity activity)
	{
		mActivity = activity;
		
		m_interstitialAd = new InterstitialAd(mActivity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
		// The listener is attached before any load, so every load result reaches the flag updates
		// below.
		m_interstitialAd.setAdListener(m_interstitialAdListener);
		
		m_nativeAd = null;		
		InitialiseNativeAd();
	}
	
	private static void InitialiseNativeAd()
	{
		// Releases the previous native ad before its reference is replaced.
		if(m_nativeAd != null)
			m_nativeAd.destroy();

		m_nativeAd = new NativeAd(mActivity, "YOUR_NATIVE_AD_PLACEMENT_ID");
		m_nativeAd.setAdListener(m_nativeAdListener);
		
		m_nativeAdContainer = new FrameLayout(mActivity);
		// The container starts invisible at 600 by 314 pixels, centred horizontally; the show
		// methods later replace its size and margins.
		m_nativeAdContainer.setVisibility(View.INVISIBLE);
		m_nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(600, 314, Gravity.CENTER_HORIZONTAL);
		m_nativeAdContainer.setLayoutParams(frameLayoutParams);

		// Requires the activity's layout to have a FrameLayout with id root; any other view type
		// makes this cast throw.
		FrameLayout frameLayout = (FrameLayout) mActivity.findViewById(R.id.root);
		frameLayout.addView(m_nativeAdContainer);
	}

	static private InterstitialAdListener m_interstitialAdListener = new InterstitialAdListener() {
		public final void onError(final Ad ad, final AdError adError) {
			Log.d(TAG, "Interstitial onError: " + adError.getErrorMessage());
			mbIsInterstitialCached = false;
			mbIsInterstitialCaching = false;
		}

		public final void onAdLoaded(final Ad ad) {
			Log.d(TAG, "Interstitial onAdLoaded");
			mbIsInterstitialCached = true;
			mbIsInterstitialCaching = false;
		}

		@Override
		public final void onInterstitialDisplayed(final Ad ad) {
			// Clearing cached on display lets the reload after dismissal pass the not-cached check
			// in CacheInterstitial.
			mbIsInterstitialDisplaying = true;
			mbIsInterstitialCached = false;
		}

		@Override
		public final void onInterstitialDismissed(final Ad ad) {
			mbIsInterstitialDisplaying = false;
			// Starts loading the next interstitial as soon as the current one closes, so one is
			// usually ready for the next ShowInterstitial.
			CacheInterstitial();
		}

		@Override
		public final void onAdClicked(final Ad ad) {
		}
	};

	static private AdListener m_nativeAdListener = new AdListener() {
		@Override
		public final void onError(final Ad ad, final AdError adError) {
			Log.d(TAG, "NativeAd onError: " + adError.getErrorMessage());
			// Only the caching flag needs clearing, because native availability is read from the
			// SDK's isAdLoaded rather than from a flag.
			mbIsNativeAdCaching = false;
		}

		@Override
		public final void onAdLoaded(final Ad ad) {
			Log.d(TAG, "NativeAd onAdLoaded");
			mbIsNativeAdCaching = false;
			
			LayoutInflater li					= LayoutInflater.from(mActivity);
			LinearLayout adView					= (LinearLayout)li.inflate(R.layout.fb_native, m_nativeAdContainer, false);
			MediaView nativeAdMedia				= (MediaView) adView.findViewById(R.id.native_ad_media);

			NativeAd.Image adCoverImage			= m_nativeAd.getAdCoverImage();
			nativeAdMedia.setNativeAd(m_nativeAd);
		}

		@Override
		public final void onAdClicked(final Ad ad) {
		}
	};

	public static boolean IsInterstitialInitialised() {
		return mbIsInterstitialInitialised;
	}

	public static boolean IsNativeAdInitialised() {
		return mbIsNativeAdInitialised;
	}
	
	public static void CacheInterstitial() {
		mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {
				// Loads only when the test-ID setter has enabled interstitials, none is already
				// held and no load is in flight.
				if (mbIsInterstitialInitialised && !mbIsInterstitialCached && !mbIsInterstitialCaching) {
					if (m_interstitialAd != null) {
						mbIsInterstitialCaching = true;

						// The test device is registered before every load, so a test ID set after
						// an earlier load still applies.
						if(msTestID != null)
							AdSettings.addTestDevice(msTestID);

						m_interstitialAd.loadAd();
					}
				}
			}
		}));
	}

	public static void ShowInterstitial() {
		mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {

				if (m_interstitialAd != null) {
					m_interstitialAd.show();
				}
			}
		}));
	}

	public static void CacheNativeAd() {
		mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {
				// There is no cached check, so each call replaces any loaded native ad with a
				// fresh NativeAd and container before loading.
				if (mbIsNativeAdInitialised && !mbIsNativeAdCaching) {
					InitialiseNativeAd();
					mbIsNativeAdCaching = true;

					if(msTestID != null)
						AdSettings.addTestDevice(msTestID);

					// Forces the next ShowNativeAd to rebuild its views for the ad that is about
					// to load.
					mbNativeAdSetUp = false;

					m_nativeAd.loadAd();
				}
			}
		}));
	}

	/**
	 * Colour components are expected in 0 to 1; position and size are in the game's screen units,
	 * scaled to pixels by decor width divided by iScreenWidth.
	 */
	public static void ShowNativeAd(final float fX, final float fY, final float fW, final float fH, final float fButtonRed, final float fButtonGreen, final float fButtonBlue, final float fButtonTextRed, final float fButtonTextGreen, final float fButtonTextBlue, final int iScreenWidth) {
		mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {
				if(m_nativeAd != null && m_nativeAd.isAdLoaded()) {
					// The first show after a load builds and binds the views; repeat calls skip
					// straight to making the container visible.
					if(!mbNativeAdSetUp) {
						LayoutInflater li					= LayoutInflater.from(mActivity);
						LinearLayout adView					= (LinearLayout)li.inflate(R.layout.fb_native, m_nativeAdContainer, false);

						m_nativeAdContainer.addView(adView);

						ImageView nativeAdIcon				= (ImageView) adView.findViewById(R.id.native_ad_icon);
						TextView nativeAdTitle				= (TextView) adView.findViewById(R.id.native_ad_title);
						MediaView nativeAdMedia				= (MediaView) adView.findViewById(R.id.native_ad_media);
						Button nativeAdCallToAction			= (Button) adView.findViewById(R.id.native_ad_call_to_action);

						// Each component is scaled and truncated, so 0.5 gives 127 and 1.0 gives
						// 255.
						nativeAdCallToAction.setBackgroundColor(Color.rgb((int)(fButtonRed * 255), (int)(fButtonGreen * 255), (int)(fButtonBlue * 255)));
						nativeAdCallToAction.setTextColor(Color.rgb((int)(fButtonTextRed * 255), (int)(fButtonTextGreen * 255), (int)(fButtonTextBlue * 255)));
						nativeAdTitle.setBackgroundColor(Color.rgb((int)(fButtonRed * 255), (int)(fButtonGreen * 255), (int)(fButtonBlue * 255)));

						nativeAdCallToAction.setText(m_nativeAd.getAdCallToAction());
						nativeAdTitle.setText(m_nativeAd.getAdTitle());

						if (m_adChoicesView != null) {
							// The old AdChoicesView is detached from its parent before a new one
							// is made, so no view keeps a stale copy.
							if (m_adChoicesView.getParent() != null) ((LinearLayout) m_adChoicesView.getParent()).removeView(m_adChoicesView);
							m_adChoicesView = null;
						}

						m_adChoicesView = new AdChoicesView(mActivity, m_nativeAd, true);
						LinearLayout linearLayoutForAdChoices = (LinearLayout) adView.findViewById(R.id.linear_layout_adchoices);
						// Index 0 puts the AdChoices icon first in its row.
						linearLayoutForAdChoices.addView(m_adChoicesView, 0);

						NativeAd.Image adIcon				= m_nativeAd.getAdIcon();

						NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

						NativeAd.Image adCoverImage			= m_nativeAd.getAdCoverImage();

						nativeAdMedia.setNativeAd(m_nativeAd);

						View view = mActivity.getWindow().getDecorView();
						int iViewWidth = view.getWidth();
						// For example, a decor width of 1080 and iScreenWidth of 720 give a ratio
						// of 1.5, so fX 100 becomes a 150 pixel left margin; an iScreenWidth of 0
						// gives an infinite or NaN ratio instead of an exception.
						float fRatio = (float)iViewWidth / (float)iScreenWidth;

						float fAdjX = fX * fRatio;
						float fAdjY = fY * fRatio;
						float fAdjW = fW * fRatio;
						float fAdjH = fH * fRatio;

						// These params carry no gravity, so the margins measure from the top-left
						// of the root layout.
						FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int)fAdjW, (int)fAdjH);
						frameLayoutParams.leftMargin = (int)fAdjX;
						frameLayoutParams.topMargin = (int)fAdjY;
						m_nativeAdContainer.setLayoutParams(frameLayoutParams);

						// Registering the inflated view lets the SDK treat taps on it as ad
						// clicks.
						m_nativeAd.registerViewForInteraction(adView);

						mbNativeAdSetUp = true;
					}

					mbIsNativeAdDisplaying = true;
					m_nativeAdContainer.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	/**
	 * Uses the SDK's prebuilt template instead of the fb_native layout, with the same colour and
	 * coordinate scaling as ShowNativeAd and a background colour as well.
	 */
	public static void ShowNativeAdWithTemplate(final float fX, final float fY, final float fW, final float fH, final float fBackRed, final float fBackGreen, final float fBackBlue, final float fButtonRed, final float fButtonGreen, final float fButtonBlue, final float fButtonTextRed, final float fButtonTextGreen, final float fButtonTextBlue, final int iScreenWidth) {
		mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {
				if(m_nativeAd != null && m_nativeAd.isAdLoaded()) {
					NativeAdViewAttributes attrs = new NativeAdViewAttributes()
							.setBackgroundColor(Color.rgb((int) (fBackRed * 255), (int) (fBackGreen * 255), (int) (fBackBlue * 255)))
							.setButtonColor(Color.rgb((int) (fButtonRed * 255), (int) (fButtonGreen * 255), (int) (fButtonBlue * 255)))
							.setButtonTextColor(Color.rgb((int) (fButtonTextRed * 255), (int) (fButtonTextGreen * 255), (int) (fButtonTextBlue * 255)));

					View view = mActivity.getWindow().getDecorView();
					int iViewWidth = view.getWidth();
					float fRatio = (float)iViewWidth / (float)iScreenWidth;

					float fAdjX = fX * fRatio;
					float fAdjY = fY * fRatio;
					float fAdjW = fW * fRatio;
					float fAdjH = fH * fRatio;

					// The template is picked from the scaled height: 450 gives HEIGHT_400, 350
					// gives HEIGHT_300, 150 gives HEIGHT_120, and anything under 120 keeps
					// HEIGHT_100.
					NativeAdView.Type layoutType = NativeAdView.Type.HEIGHT_100;

					if(fAdjH >= 400) {
						layoutType = NativeAdView.Type.HEIGHT_400;
					} else if(fAdjH >= 300) {
						layoutType = NativeAdView.Type.HEIGHT_300;
					} else if(fAdjH >= 120) {
						layoutType = NativeAdView.Type.HEIGHT_120;
					}

					View adView = NativeAdView.render(mActivity, m_nativeAd, layoutType, attrs);
					// The container's existing params are edited in place and set again so that a
					// new layout pass is requested.
					FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) m_nativeAdContainer.getLayoutParams();
					frameLayoutParams.leftMargin = (int)fAdjX;
					frameLayoutParams.topMargin = (int)fAdjY;
					frameLayoutParams.width = (int)fAdjW;
					frameLayoutParams.height = (int)fAdjH;
					m_nativeAdContainer.setLayoutParams(frameLayoutParams);
					m_nativeAdContainer.addView(adView);

					mbIsNativeAdDisplaying = true;
					m_nativeAdContainer.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	public static void RemoveNativeAd() {
		mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {
				if (mbIsNativeAdDisplaying) {
					// GONE hides the container and drops it from layout but leaves its views
					// attached, so a later ShowNativeAd with the ad still set up only makes it
					// visible again.
					m_nativeAdContainer.setVisibility(View.GONE);
					mbIsNativeAdDisplaying = false;
				}

			}
		}));
	}
	
	public static boolean IsInterstitialAvailable() { return mbIsInterstitialCached; }
	/**
	 * Asks the SDK directly, so this is false until a native load succeeds and stays false when no
	 * native ad exists.
	 */
	public static boolean IsNativeAdAvailable() { return m_nativeAd != null ? m_nativeAd.isAdLoaded() : false; }

	public static boolean IsInterstitialDisplaying() { return mbIsInterstitialDisplaying; }
	public static boolean IsNativeAdDisplaying() { return mbIsNativeAdDisplaying; }

	//---------------------------------------------------------------------------------------------------------------------------------
	// TestID functionality allowing real and dummy ads to be used in the same game.
	//---------------------------------------------------------------------------------------------------------------------------------
	public static void SetInterstitialTestID(String sTestID) { msTestID = sTestID; mbIsInterstitialInitialised = true; CacheInterstitial(); }
	/**
	 * Also replaces the test ID used by interstitial loads, because both setters write the same
	 * field, then enables native loading and starts the first load.
	 */
	public static void SetNativeAdTestID(String sTestID) { msTestID = sTestID; mbIsNativeAdInitialised = true; CacheNativeAd(); }

	/**
	 * After this every initialised flag is false, so no cache call loads again until a test-ID
	 * setter runs.
	 */
	public static void Shutdown() {
		if (m_interstitialAd != null)
			m_interstitialAd.destroy();

		if (m_nativeAd != null)
			m_nativeAd.destroy();

		mbIsInterstitialInitialised		= false;
		mbIsInterstitialCached			= false;
		mbIsInterstitialDisplaying		= false;
		mbIsInterstitialCaching			= false;
		mbIsNativeAdInitialised			= false;
		mbIsNativeAdDisplaying			= false;
		mbIsNativeAdCaching				= false;
		mbNativeAdSetUp					= false;
	}
}
