// Stand-in for AppLovin's ad service (com.applovin.sdk): always fills, posted to the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.sdk.AppLovinAdImpl;

public class AppLovinAdService
{
	public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener)
	{
		new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAdImpl()));
	}
}
