// Stand-in for Google's APK expansion downloader library: the client side of a download.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient
{
	int STATE_COMPLETED = 5;
	int STATE_FAILED_UNLICENSED = 15;

	void onDownloadStateChanged(int iNewState);

	void onDownloadProgress(long lOverallProgress, long lOverallTotal);
}
