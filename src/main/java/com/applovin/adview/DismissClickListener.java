/*
 * Click listener that dismisses its interstitial activity on any click, whichever view was
 * clicked.
 */
package com.applovin.adview;

import android.view.View;

final class DismissClickListener
    implements View.OnClickListener
{

    DismissClickListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onClick(View view)
    {
        activity.dismiss();
    }

    final AppLovinInterstitialActivity activity;
}
