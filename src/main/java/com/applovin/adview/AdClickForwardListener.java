/*
 * Forwards ad click events from the interstitial activity to whatever click listener its
 * interstitial currently holds.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

final class AdClickForwardListener
    implements AppLovinAdClickListener
{

    AdClickForwardListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void adClicked(AppLovinAd applovinad)
    {
        // The listener is looked up on every click, not at construction, so a listener set later
        // is still reached. A null listener makes the click a no-op.
        AppLovinAdClickListener applovinadclicklistener = activity.interstitial.getAdClickListener();
        if(applovinadclicklistener != null)
            applovinadclicklistener.adClicked(applovinad);
    }

    final AppLovinInterstitialActivity activity;
}
