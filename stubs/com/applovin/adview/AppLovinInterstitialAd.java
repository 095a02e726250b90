// Stand-in for AppLovin's interstitial (com.applovin.adview): showAndRender starts the blank AppLovinInterstitialActivity.
package com.applovin.adview;

import android.content.Context;
import android.content.Intent;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd implements AppLovinInterstitialAdDialog
{
	static AppLovinInterstitialAd sPending;

	private final Context mContext;
	AppLovinAd mAd;
	AppLovinAdDisplayListener mDisplayListener;
	private AppLovinAdClickListener mClickListener;

	private AppLovinInterstitialAd(Context context)
	{
		mContext = context;
	}

	/**
	 * The sdk argument is ignored in this stub, while AppLovin's create builds the dialog for that
	 * SDK instance.
	 */
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context)
	{
		return new AppLovinInterstitialAd(context);
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener)
	{
		mDisplayListener = listener;
	}

	public void setAdClickListener(AppLovinAdClickListener listener)
	{
		mClickListener = listener;
	}

	AppLovinAdClickListener getAdClickListener()
	{
		return mClickListener;
	}

	public void showAndRender(AppLovinAd ad)
	{
		if (ad == null)
			return;
		mAd = ad;
		sPending = this;
		mContext.startActivity(new Intent(mContext, AppLovinInterstitialActivity.class));
	}
}
