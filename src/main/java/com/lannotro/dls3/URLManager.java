/*
 * Static bridge that opens a web page through the MainActivity stored by SetActivity, which must
 * be called before OpenWebpage.
 */
package com.lannotro.dls3;

public class URLManager 
{
	static MainActivity mActivity;

	public static void SetActivity( MainActivity activity)
	{
		mActivity = activity;
	}

	public static void OpenWebpage(final String url, final boolean bChooser)
	{	
		//Open the page on the UI thread
		mActivity.runOnUiThread(new Thread(new Runnable() 
		{
			public void run() 
			{ 
				mActivity.OpenWebpage(url, bChooser);
			}
		}));
		
	}
	
}
