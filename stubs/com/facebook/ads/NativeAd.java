// Stand-in for Facebook Audience Network (com.facebook.ads): native ads always fill, with plain text and blank images.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad
{
	public static class Image
	{
	}

	private AdListener mListener;
	private boolean mbLoaded;

	public NativeAd(Context context, String sPlacementId) {}
	public void setAdListener(AdListener listener) { mListener = listener; }
	public boolean isAdLoaded() { return mbLoaded; }
	public void destroy() { mbLoaded = false; mListener = null; }
	public Image getAdCoverImage() { return new Image(); }
	public Image getAdIcon() { return new Image(); }
	/**
	 * Fixed text in this stub, while Audience Network returns the loaded ad's own title and call
	 * to action.
	 */
	public String getAdTitle() { return "Sponsored"; }
	public String getAdCallToAction() { return "Learn More"; }
	public void registerViewForInteraction(View view) {}
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {}

	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null)
			{
				mbLoaded = true;
				mListener.onAdLoaded(this);
			}
		});
	}
}
