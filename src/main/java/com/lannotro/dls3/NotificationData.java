/*
 * Plain holder for a notification's type, reward, seconds count and message.
 */
package com.lannotro.dls3;

class NotificationData
{
	int iType;
	int iReward;
	int iSeconds;
	String sMessage;

	NotificationData()
	{

	}
}
