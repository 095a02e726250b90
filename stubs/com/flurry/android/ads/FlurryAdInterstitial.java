// Stand-in for Flurry's ads SDK (com.flurry.android.ads): always fills; shows nothing.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial
{
	private FlurryAdInterstitialListener mListener;
	private boolean mbReady;

	public FlurryAdInterstitial(Context context, String sAdSpace) {}
	public void setListener(FlurryAdInterstitialListener listener) { mListener = listener; }
	public boolean isReady() { return mbReady; }

	/**
	 * Always fills, unlike Flurry, which can report onError when no ad is available.
	 */
	public void fetchAd()
	{
		post(() -> { mbReady = true; mListener.onFetched(this); });
	}

	public void displayAd()
	{
		if (!mbReady)
			return;
		mbReady = false;
		post(() -> mListener.onDisplay(this));
		post(() -> mListener.onRendered(this));
		post(() -> mListener.onVideoCompleted(this));
		post(() -> mListener.onClose(this));
	}

	private void post(final Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(() -> { if (mListener != null) r.run(); });
	}
}
