// Stand-in for AppLovin's close/skip button (com.applovin.impl.adview).
package com.applovin.impl.adview;

import android.content.Context;
import android.widget.ImageButton;

public class ControlButton extends ImageButton
{
	public ControlButton(Context context)
	{
		super(context);
	}
}
