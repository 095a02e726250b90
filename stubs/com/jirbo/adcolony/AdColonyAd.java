// Stand-in for AdColony's SDK (com.jirbo.adcolony): an ad, passed to AdColonyAdListener.
package com.jirbo.adcolony;

public class AdColonyAd
{
}
