/*
 * Sets up Adjust tracking when the process starts. It creates an AdjustTracker and registers
 * lifecycle callbacks that forward every activity resume and pause to the Adjust SDK's default
 * instance. The other lifecycle events are ignored.
 */
package com.lannotro.dls3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

public class GlobalApplication extends Application {
    private static AdjustTracker adjustTracker = null;

    @Override
    public void onCreate(){
        super.onCreate();

        // Application.onCreate runs before any activity is created, so tracking is set up before
        // the first onActivityResumed arrives.
        adjustTracker = new AdjustTracker();
        adjustTracker.Setup(this);

        this.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Resume and pause are forwarded for every activity in the app, so Adjust sees session
         * start and end across all screens.
         */
        public final void onActivityResumed(Activity activity) { Adjust.getDefaultInstance().onResume(); }
        public final void onActivityPaused(Activity activity) { Adjust.getDefaultInstance().onPause(); }
        public final void onActivityStopped(Activity activity) { ; }
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) { ; }
        public final void onActivityDestroyed(Activity activity) { ; }
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) { ; }
        public final void onActivityStarted(Activity activity) { ; }
    }
}
