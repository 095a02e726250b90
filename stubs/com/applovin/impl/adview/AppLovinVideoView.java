// Stand-in for AppLovin's video surface (com.applovin.impl.adview): shows nothing.
package com.applovin.impl.adview;

import android.content.Context;
import android.view.SurfaceView;

public class AppLovinVideoView extends SurfaceView
{
	public AppLovinVideoView(Context context)
	{
		super(context);
	}

	public void setVideoSize(int width, int height)
	{
		if (width > 0 && height > 0)
			getHolder().setFixedSize(width, height);
	}
}
