// Stand-in for the Adjust SDK's AdjustAttribution: with no server, every install is organic.
package com.adjust.sdk;

public class AdjustAttribution
{
	public String toString()
	{
		return "tracker:Organic network:Organic";
	}
}
