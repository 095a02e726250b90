// Stand-in for Facebook Audience Network (com.facebook.ads): why an ad failed.
package com.facebook.ads;

public class AdError
{
	public static final AdError NO_FILL = new AdError("No fill");

	private final String msMessage;

	private AdError(String sMessage) { msMessage = sMessage; }
	public String getErrorMessage() { return msMessage; }
}
