// Stand-in for the Adjust SDK's AdjustEvent: token, revenue and currency.
package com.adjust.sdk;

public class AdjustEvent
{
	public final String mEventToken;
	public Double mRevenue;
	public String mCurrency;

	public AdjustEvent(String eventToken)
	{
		mEventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency)
	{
		mRevenue = revenue;
		mCurrency = currency;
	}
}
