// Stand-in for Facebook Audience Network (com.facebook.ads): interstitials always fill; shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	private InterstitialAdListener mListener;
	private boolean mbLoaded;

	public InterstitialAd(Context context, String sPlacementId) {}
	public void setAdListener(InterstitialAdListener listener) { mListener = listener; }
	public void destroy() { mbLoaded = false; mListener = null; }

	public void loadAd()
	{
		post(() -> { mbLoaded = true; mListener.onAdLoaded(this); });
	}

	/**
	 * Returns nothing in this stub, while Audience Network's show returns whether the ad was
	 * shown.
	 */
	public void show()
	{
		if (!mbLoaded)
			return;
		mbLoaded = false;
		post(() -> mListener.onInterstitialDisplayed(this));
		post(() -> mListener.onInterstitialDismissed(this));
	}

	private void post(final Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(() -> { if (mListener != null) r.run(); });
	}
}
