// Stand-in for Google's APK expansion downloader library (DownloaderService). The real service gets
// its file's address from the Play licensing server; this one is refused like an unlicensed app:
// nothing is downloaded, and every connected client is told that the download failed (unlicensed).
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloaderService extends Service
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	public static final List<IDownloaderClient> sClients = new ArrayList<IDownloaderClient>();

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	// Nothing has been downloaded here, so the licence check is always needed
	public static int startDownloadServiceIfRequired(Context context, Intent notificationIntent, Class<?> serviceClass) throws PackageManager.NameNotFoundException
	{
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	@Override
	public int onStartCommand(Intent intent, int iFlags, int iStartId)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				for (IDownloaderClient client : new ArrayList<IDownloaderClient>(sClients))
					client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
			}
		});
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
