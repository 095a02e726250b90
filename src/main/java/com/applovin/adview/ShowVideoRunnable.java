/*
 * Runnable that makes the activity's close button visible. If the button is already marked shown,
 * it only sets visibility. Otherwise it calls access$7500 with true, shows the close click area
 * when one is used, and fades the button in over the fade-in duration.
 */
package com.applovin.adview;

import android.view.animation.AlphaAnimation;

final class ShowVideoRunnable
    implements Runnable
{

    ShowVideoRunnable(AppLovinInterstitialActivity applovininterstitialactivity)
    {
        activity = applovininterstitialactivity;
    }

    public final void run()
    {
        try
        {
            if(activity.closeButtonShown)
            {
                // No animation is started on this branch, so a repeat run does not replay the
                // fade.
                activity.closeButton.setVisibility(0);
            } else
            {
                AppLovinInterstitialActivity.access$7500(activity, true);
                if(activity.hasClickAreas() && activity.closeClickArea != null)
                {
                    activity.closeClickArea.setVisibility(0);
                    activity.closeClickArea.bringToFront();
                }
                activity.closeButton.setVisibility(0);
                // The button is raised above other views before its fade starts.
                activity.closeButton.bringToFront();
                AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
                alphaanimation.setDuration(activity.settings.getFadeInDuration());
                alphaanimation.setRepeatCount(0);
                activity.closeButton.startAnimation(alphaanimation);
            }
        }
        catch(Throwable throwable)
        {
            // Unlike the skip-button runnable, which only logs, any failure here dismisses the
            // whole ad.
            activity.dismiss();
        }
    }

    final AppLovinInterstitialActivity activity;
}
