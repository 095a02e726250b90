/*
 * Runnable that fades the activity's countdown view in when run. The duration is read from its
 * CountdownProperties at that moment.
 */
package com.applovin.adview;

import com.applovin.impl.adview.CountdownProperties;

final class ShowCountdownRunnable
    implements Runnable
{

    ShowCountdownRunnable(AppLovinInterstitialActivity applovininterstitialactivity, CountdownProperties properties)
    {
        activity = applovininterstitialactivity;
        adView = properties;
    }

    public final void run()
    {
        long l = adView.getFadeInDuration();
        // true is passed here where HideCountdownRunnable passes false, pairing with the fade-in
        // duration.
        activity.fadeView(activity.countdownView, true, l);
    }

    final AppLovinInterstitialActivity activity;
    /**
     * Holds the CountdownProperties given at construction.
     */
    final CountdownProperties adView;
}
