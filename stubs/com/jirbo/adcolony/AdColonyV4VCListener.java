// Stand-in for AdColony's SDK (com.jirbo.adcolony): told when a rewarded video pays out.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener
{
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
