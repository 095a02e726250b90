// Stand-in for the Adjust SDK's AdjustConfig: holds what the tracker set.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig
{
	public static final String ENVIRONMENT_PRODUCTION = "production";

	public final String mAppToken;
	public final String mEnvironment;
	public LogLevel mLogLevel;
	public OnAttributionChangedListener mAttributionListener;

	/**
	 * The context is ignored and nothing is validated, unlike the Adjust SDK's config.
	 */
	public AdjustConfig(Context context, String appToken, String environment)
	{
		mAppToken = appToken;
		mEnvironment = environment;
	}

	public void setLogLevel(LogLevel logLevel)
	{
		mLogLevel = logLevel;
	}

	public void setOnAttributionChangedListener(OnAttributionChangedListener listener)
	{
		mAttributionListener = listener;
	}
}
