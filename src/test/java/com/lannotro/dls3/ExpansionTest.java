/*
 * Checks how start-up handles the main expansion file. When the file is present in the OBB
 * directory, the engine is given its path and told it is not required and already there, and no
 * download service starts. When it is absent, the download service starts and a licence refusal
 * reaches the engine. The alarm receiver then starts the service again.
 */
package com.lannotro.dls3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void presentExpansionIsReportedAndNothingIsDownloaded() throws Exception
	{
		// External storage must exist before getObbDir is called here, not only once Host.start
		// adds it.
		ShadowEnvironment.addExternalDir("sdcard");
		File obb = new File(mApp.getObbDir(), "main.44.com.lannotro.dls3.obb");
		// The non-short-circuit | runs both calls, and creating either the directory or the file
		// is enough to pass.
		assertTrue(obb.getParentFile().mkdirs() | obb.createNewFile());

		try
		{
			Host.start();
		}
		finally
		{
			obb.delete();	//the host's storage outlives a test
		}

		assertTrue(Host.engine().contains("setExpansionPath(" + obb + ")\nsetExpansionRequired(false)\nsetHaveExpansion()"));
		assertNull(shadowOf(mApp).getNextStartedService());
	}

	@Test
	public void missingExpansionIsDownloadedAndTheRefusalReachesTheEngine()
	{
		Host.start();
		Intent service = shadowOf(mApp).getNextStartedService();
		assertEquals(ExpansionDownloaderService.class.getName(), service.getComponent().getClassName());

		//the host runs the service; the licence server refuses it
		Robolectric.buildService(ExpansionDownloaderService.class, service).create().startCommand(0, 1);
		Host.idle();
		assertTrue(Host.engine().contains("setExpansionRequired(true)"));
		assertTrue(Host.engine().contains("ShowDownloadMessageBox()"));
		assertTrue(!Host.engine().contains("setHaveExpansion()"));

		// The alarm receiver starts the download service again.
		new SimpleAlarmReceiver().onReceive(mApp, new Intent());
		assertEquals(ExpansionDownloaderService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
	}
}
