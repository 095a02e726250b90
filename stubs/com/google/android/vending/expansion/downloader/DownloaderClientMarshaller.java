// Stand-in for Google's APK expansion downloader library: connects a client to the download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller
{
	public static IStub CreateStub(final IDownloaderClient client, Class<?> serviceClass)
	{
		return new IStub()
		{
			public void connect(Context context) { DownloaderService.sClients.add(client); }

			public void disconnect(Context context) { DownloaderService.sClients.remove(client); }
		};
	}
}
