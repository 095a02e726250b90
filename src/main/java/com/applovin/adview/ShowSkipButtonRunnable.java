/*
 * Runnable that reveals the activity's skip button once. It fades the button in over the settings'
 * fade-in duration and, when the activity uses click areas, also shows and raises the skip click
 * area.
 */
package com.applovin.adview;

import android.view.animation.AlphaAnimation;

final class ShowSkipButtonRunnable
    implements Runnable
{

    ShowSkipButtonRunnable(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void run()
    {
        try
        {
            // The guard makes repeat runs no-ops and skips a null button. access$7700 is called
            // with true before the button becomes visible.
            if(!activity.skipButtonShown && activity.skipButton != null)
            {
                AppLovinInterstitialActivity.access$7700(activity, true);
                // 0 is View.VISIBLE.
                activity.skipButton.setVisibility(0);
                AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
                alphaanimation.setDuration(activity.settings.getFadeInDuration());
                // A repeat count of 0 plays the fade exactly once.
                alphaanimation.setRepeatCount(0);
                activity.skipButton.startAnimation(alphaanimation);
                if(activity.hasClickAreas() && activity.skipClickArea != null)
                {
                    activity.skipClickArea.setVisibility(0);
                    // Raising the click area above sibling views lets it receive the touches.
                    activity.skipClickArea.bringToFront();
                }
            }
        }
        catch(Throwable throwable)
        {
            // Any failure is only logged as a warning and not rethrown, so the ad keeps running
            // without a skip button.
            activity.logger.w("AppLovinInterstitialActivity", "Unable to show skip button: " + throwable);
        }
    }

    final AppLovinInterstitialActivity activity;
}
