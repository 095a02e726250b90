// Stand-in for Facebook Audience Network (com.facebook.ads): a template's colours (the blank template ignores them).
package com.facebook.ads;

public class NativeAdViewAttributes
{
	public NativeAdViewAttributes setBackgroundColor(int iColor) { return this; }
	public NativeAdViewAttributes setButtonColor(int iColor) { return this; }
	public NativeAdViewAttributes setButtonTextColor(int iColor) { return this; }
}
