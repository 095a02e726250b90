// Stand-in for the Adjust purchase SDK's ADJPConfig.
package com.adjust.sdk.purchase;

public class ADJPConfig
{
	public final String mAppToken;
	public final String mEnvironment;
	public ADJPLogLevel mLogLevel;

	public ADJPConfig(String appToken, String environment)
	{
		mAppToken = appToken;
		mEnvironment = environment;
	}

	public void setLogLevel(ADJPLogLevel logLevel)
	{
		mLogLevel = logLevel;
	}
}
