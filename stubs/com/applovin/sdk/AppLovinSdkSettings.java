// Stand-in for AppLovin's SDK settings (com.applovin.sdk).
package com.applovin.sdk;

public class AppLovinSdkSettings
{
	public void setVerboseLogging(boolean bVerbose)
	{
	}
}
