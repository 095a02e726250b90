/*
 * Runnable that, when run, matches its control button against the activity's close and skip
 * buttons and calls the accessor for the one that matches.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ControlButton;

final class ButtonClickRunnable
    implements Runnable
{

    ButtonClickRunnable(AppLovinInterstitialActivity applovininterstitialactivity, ControlButton button)
    {
        activity = applovininterstitialactivity;
        view = button;
    }

    public final void run()
    {
        // The match uses equals at run time, and close is tested first. A button that matches
        // neither does nothing.
        if(view.equals(activity.closeButton))
            AppLovinInterstitialActivity.access$5400(activity);
        else
        if(view.equals(activity.skipButton))
            AppLovinInterstitialActivity.access$5600(activity);
    }

    final AppLovinInterstitialActivity activity;
    final ControlButton view;
}
