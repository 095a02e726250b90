// Stand-in for Facebook Audience Network (com.facebook.ads): a native ad template, rendered blank at its height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeAdView
{
	public enum Type
	{
		HEIGHT_100(100), HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

		private final int miHeightDp;

		Type(int iHeightDp) { miHeightDp = iHeightDp; }
	}

	public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attrs)
	{
		FrameLayout view = new FrameLayout(context);
		int iHeight = (int) (type.miHeightDp * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iHeight));
		return view;
	}
}
