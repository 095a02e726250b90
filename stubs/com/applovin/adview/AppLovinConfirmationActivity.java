// Stand-in for AppLovin's confirmation activity (com.applovin.adview): one dialog, its button finishes.
package com.applovin.adview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class AppLovinConfirmationActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new ConfirmDismissListener(this))
			.show();
	}
}
