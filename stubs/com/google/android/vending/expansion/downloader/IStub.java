// Stand-in for Google's APK expansion downloader library: a client's connection to the download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub
{
	void connect(Context context);

	void disconnect(Context context);
}
