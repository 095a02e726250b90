// Stand-in for AdColony's SDK (com.jirbo.adcolony): the listener of one shown ad.
package com.jirbo.adcolony;

public interface AdColonyAdListener
{
	void onAdColonyAdAttemptFinished(AdColonyAd ad);
	void onAdColonyAdStarted(AdColonyAd ad);
}
