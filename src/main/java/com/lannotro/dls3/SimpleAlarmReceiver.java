/*
 * On each broadcast, asks the expansion downloader library to start ExpansionDownloaderService if
 * a download is still needed. A NameNotFoundException from that check is printed and otherwise
 * ignored.
 */
package com.lannotro.dls3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class SimpleAlarmReceiver extends BroadcastReceiver 
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	try
    	{
    		//Start the expansion download service if a download is still needed
    		DownloaderService.startDownloadServiceIfRequired(context, intent, ExpansionDownloaderService.class);
    	}
    	catch (PackageManager.NameNotFoundException e) 
    	{
    		e.printStackTrace();
    	}
    	
    }
}
