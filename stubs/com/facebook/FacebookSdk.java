// Stand-in for Facebook's SDK (com.facebook): nothing to initialise.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
