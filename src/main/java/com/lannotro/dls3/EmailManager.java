/*
 * Keeps the activity given to SetActivity in a static field and forwards EmailAttachment calls to
 * it, so SetActivity must run first.
 */
package com.lannotro.dls3;

import android.app.Activity;

public class EmailManager extends Activity
{
	// Application activity
	static MainActivity mActivity = null;
	
	public static void SetActivity(MainActivity activity)
	{
		mActivity = activity;
	}

	public static void EmailAttachment(String sSubject, String sBody, String sFileName)
	{
		mActivity.EmailAttachment(sSubject, sBody, sFileName);
	}
}
