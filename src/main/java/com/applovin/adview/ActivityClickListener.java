/*
 * Click listener that, on any click, hands control to its owning interstitial activity through
 * access$5300. The clicked view itself is ignored.
 */
package com.applovin.adview;

import android.view.View;

final class ActivityClickListener
    implements View.OnClickListener
{

    ActivityClickListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onClick(View view)
    {
        AppLovinInterstitialActivity.access$5300(activity);
    }

    final AppLovinInterstitialActivity activity;
}
