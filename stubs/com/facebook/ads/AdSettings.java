// Stand-in for Facebook Audience Network (com.facebook.ads): settings; every ad here is a test ad already.
package com.facebook.ads;

public class AdSettings
{
	public static void addTestDevice(String sDeviceHash) {}
}
