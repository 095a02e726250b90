/*
 * Runnable that fades the activity's countdown view out when run. The duration is read from its
 * CountdownProperties at that moment.
 */
package com.applovin.adview;

import com.applovin.impl.adview.CountdownProperties;

final class HideCountdownRunnable
    implements Runnable
{

    HideCountdownRunnable(AppLovinInterstitialActivity applovininterstitialactivity, CountdownProperties properties)
    {
        activity = applovininterstitialactivity;
        adView = properties;
    }

    public final void run()
    {
        long l = adView.getFadeOutDuration();
        // false is passed here where ShowCountdownRunnable passes true, pairing with the fade-out
        // duration.
        activity.fadeView(activity.countdownView, false, l);
    }

    final AppLovinInterstitialActivity activity;
    /**
     * Holds the CountdownProperties given at construction.
     */
    final CountdownProperties adView;
}
