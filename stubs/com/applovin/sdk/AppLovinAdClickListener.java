// Stand-in for AppLovin's click listener (com.applovin.sdk).
package com.applovin.sdk;

public interface AppLovinAdClickListener
{
	void adClicked(AppLovinAd ad);
}
