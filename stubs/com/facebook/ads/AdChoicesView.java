// Stand-in for Facebook Audience Network (com.facebook.ads): a native ad's AdChoices mark, blank.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View
{
	public AdChoicesView(Context context, NativeAd ad, boolean bExpandable) { super(context); }
}
