// Stand-in for AppLovin's ad implementation (com.applovin.impl.sdk): an ad with nothing to show.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd
{
}
