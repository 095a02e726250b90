/*
 * Display listener that records each displayed ad on the interstitial activity and passes display
 * and hide events on to it.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

final class AdDisplayStateListener
    implements AppLovinAdDisplayListener
{

    AdDisplayStateListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void adDisplayed(AppLovinAd applovinad)
    {
        // The ad is stored before the flag check. The cast assumes every displayed ad is an
        // AppLovinAdImpl.
        activity.currentAd = (AppLovinAdImpl)applovinad;
        // access$6400 is reached only while the activity's displayNotified flag is false.
        if(!activity.displayNotified)
            AppLovinInterstitialActivity.access$6400(activity, applovinad);
    }

    public final void adHidden(AppLovinAd applovinad)
    {
        AppLovinInterstitialActivity.access$6200(activity, applovinad);
    }

    final AppLovinInterstitialActivity activity;
}
