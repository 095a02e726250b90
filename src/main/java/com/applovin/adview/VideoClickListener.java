package com.applovin.adview;

import android.view.View;

/**
 * Click listener that forwards a click on its view to the activity's close button via
 * performClick, so the close button's own handler runs.
 */
final class VideoClickListener
    implements View.OnClickListener
{

    VideoClickListener(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void onClick(View view)
    {
        activity.closeButton.performClick();
    }

    final AppLovinInterstitialActivity activity;
}
