// Stand-in for AppLovin's logger (com.applovin.sdk): writes to android.util.Log.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinLogger
{
	public void d(String tag, String message)
	{
		Log.d(tag, message);
	}

	public void w(String tag, String message)
	{
		Log.w(tag, message);
	}

	public void e(String tag, String message)
	{
		Log.e(tag, message);
	}
}
