/*
 * Click listener that, on any click, hands control to its owning interstitial activity through
 * access$4800. The clicked view itself is ignored.
 */
package com.applovin.adview;

import android.view.View;

final class SkipClickListener
    implements View.OnClickListener
{

    SkipClickListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onClick(View view)
    {
        AppLovinInterstitialActivity.access$4800(activity);
    }

    final AppLovinInterstitialActivity activity;
}
