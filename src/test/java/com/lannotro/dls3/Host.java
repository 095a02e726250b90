package com.lannotro.dls3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

// Test helper: starts the game as the host does, with the facts a device has, and reads what the engine was told
public class Host
{
	public static ActivityController<MainActivity> controller;

	private static final Path sEngineLog = Paths.get(System.getenv("DLS3_ENGINE_LOG"));

	public static MainActivity start()
	{
		Application app = RuntimeEnvironment.getApplication();
		//An installed package has its signing certificate
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("3082") };
		ShadowEnvironment.addExternalDir("sdcard");	//where a device keeps its expansion files
		clearEngine();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clearEngine()
	{
		try
		{
			Files.write(sEngineLog, new byte[0]);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	// What the engine was told since the last clear, a line per call
	public static String engine()
	{
		try
		{
			return Files.exists(sEngineLog) ? new String(Files.readAllBytes(sEngineLog)) : "";
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
