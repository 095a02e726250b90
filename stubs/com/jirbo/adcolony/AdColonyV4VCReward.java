// Stand-in for AdColony's SDK (com.jirbo.adcolony): the reward of a watched video.
package com.jirbo.adcolony;

public class AdColonyV4VCReward
{
}
