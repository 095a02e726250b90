/*
 * Click listener that, on any click, hands control to its owning interstitial activity through
 * access$5200. The clicked view itself is ignored.
 */
package com.applovin.adview;

import android.view.View;

final class ActionClickListener
    implements View.OnClickListener
{

    ActionClickListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onClick(View view)
    {
        AppLovinInterstitialActivity.access$5200(activity);
    }

    final AppLovinInterstitialActivity activity;
}
