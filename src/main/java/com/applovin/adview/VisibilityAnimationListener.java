/*
 * Animation listener that keeps a view's visibility in step with a fade. The view is made visible
 * when the animation starts, and for a fade-out it is made invisible when the animation ends.
 */
package com.applovin.adview;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    VisibilityAnimationListener(AppLovinInterstitialActivity applovininterstitialactivity, View view, boolean flag)
    {
        activity = applovininterstitialactivity;
        view1 = view;
        fadeIn = flag;
    }

    public final void onAnimationEnd(Animation animation)
    {
        if(!fadeIn)
            view1.setVisibility(4);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        // This also runs for fade-outs, so a view that was hidden beforehand is still seen fading.
        view1.setVisibility(0);
    }

    final boolean fadeIn;
    final AppLovinInterstitialActivity activity;
    final View view1;
}
