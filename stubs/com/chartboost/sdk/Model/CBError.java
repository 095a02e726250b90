// Stand-in for Chartboost's SDK (com.chartboost.sdk.Model): why an ad failed.
package com.chartboost.sdk.Model;

public class CBError
{
	public enum CBImpressionError { NO_AD_FOUND }
}
