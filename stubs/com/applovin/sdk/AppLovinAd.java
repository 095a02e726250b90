// Stand-in for AppLovin's ad type (com.applovin.sdk.AppLovinAd).
package com.applovin.sdk;

public interface AppLovinAd
{
}
