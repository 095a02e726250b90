// Stand-in for the Adjust SDK's AdjustInstance: records config, session state and tracked events in memory.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdjustInstance
{
	public AdjustConfig mConfig;
	public boolean mbResumed;
	public final List<AdjustEvent> mEvents = new ArrayList<AdjustEvent>();

	public void onCreate(final AdjustConfig config)
	{
		mConfig = config;
		if (config.mAttributionListener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					config.mAttributionListener.onAttributionChanged(new AdjustAttribution());
				}
			});
		}
	}

	public void onResume()
	{
		mbResumed = true;
	}

	public void onPause()
	{
		mbResumed = false;
	}
}
