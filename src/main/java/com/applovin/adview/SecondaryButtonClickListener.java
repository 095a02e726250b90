/*
 * Click listener that turns a click on its view into a programmatic click on the activity's skip
 * button, so both run the skip button's own handler.
 */
package com.applovin.adview;

import android.view.View;

final class SecondaryButtonClickListener
    implements View.OnClickListener
{

    SecondaryButtonClickListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onClick(View view)
    {
        activity.skipButton.performClick();
    }

    final AppLovinInterstitialActivity activity;
}
