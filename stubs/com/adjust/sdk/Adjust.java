// Stand-in for the Adjust SDK's entry point (com.adjust.sdk.Adjust): records in memory, no network.
package com.adjust.sdk;

public class Adjust
{
	static final AdjustInstance sDefaultInstance = new AdjustInstance();

	public static AdjustInstance getDefaultInstance()
	{
		return sDefaultInstance;
	}

	public static void trackEvent(AdjustEvent event)
	{
		sDefaultInstance.mEvents.add(event);
	}
}
