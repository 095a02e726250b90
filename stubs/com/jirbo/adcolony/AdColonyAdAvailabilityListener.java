// Stand-in for AdColony's SDK (com.jirbo.adcolony): told when a zone's ad is cached.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener
{
	void onAdColonyAdAvailabilityChange(boolean bAvailable, String sZoneId);
}
