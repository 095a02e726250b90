/*
 * Runnable that captures an int code and a UUID at construction and passes both to access$7000 on
 * the activity when run.
 */
package com.applovin.adview;

import java.util.UUID;

final class TaskIdRunnable
    implements Runnable
{

    TaskIdRunnable(AppLovinInterstitialActivity applovininterstitialactivity, int i, UUID uuid)
    {
        activity = applovininterstitialactivity;
        eventCode = i;
        eventId = uuid;
    }

    public final void run()
    {
        AppLovinInterstitialActivity.access$7000(activity, eventCode, eventId);
    }

    final AppLovinInterstitialActivity activity;
    final int eventCode;
    final UUID eventId;
}
