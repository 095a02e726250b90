// Stand-in for MoPub's SDK (com.mopub.mobileads): interstitials always fill; shows nothing.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * load() always reports success on the main looper, and show() posts shown then dismissed without
 * displaying anything; the ad unit id is ignored.
 */
public class MoPubInterstitial
{
	public interface InterstitialAdListener
	{
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener mListener;
	private boolean mbReady;

	public MoPubInterstitial(Activity act, String sAdUnitId) {}
	public void setInterstitialAdListener(InterstitialAdListener listener) { mListener = listener; }
	public boolean isReady() { return mbReady; }
	public void destroy() { mbReady = false; mListener = null; }

	public void load()
	{
		post(() -> { mbReady = true; mListener.onInterstitialLoaded(this); });
	}

	public void show()
	{
		if (!mbReady)
			return;
		mbReady = false;
		post(() -> mListener.onInterstitialShown(this));
		post(() -> mListener.onInterstitialDismissed(this));
	}

	private void post(final Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(() -> { if (mListener != null) r.run(); });
	}
}
