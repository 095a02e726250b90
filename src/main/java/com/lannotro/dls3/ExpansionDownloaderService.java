/*
 * Supplies the expansion DownloaderService with what it reads from a subclass: a public key
 * string, the SALT bytes and the alarm receiver class. MainActivity.CheckExpansion names this
 * class when it starts or connects to the download.
 */
package com.lannotro.dls3;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

// Downloads the main expansion file when it is missing
public class ExpansionDownloaderService extends DownloaderService
{
	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_KEY_FOR_THIS_APPLICATION";

	private static final byte[] SALT = new byte[] { 1, 43, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -108, -33, 45, -1, 84 };

	@Override
	public String getPublicKey()
	{
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT()
	{
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName()
	{
		return SimpleAlarmReceiver.class.getName();
	}
}
