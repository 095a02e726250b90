/*
 * Hosts the native game. onCreate loads the native library and diverts to SafeModeActivity when
 * BootManager asks for it. Otherwise it gives the engine the device facts through JNI, checks for
 * the expansion file and picks a Vulkan SurfaceView or a GL view, then sets up the managers. The
 * callbacks from onStart to onDestroy forward to those managers and return early in safe mode,
 * because onCreate stopped before creating them. Static fields let static helpers such as
 * CheckStoragePermission reach the activity, and as an IDownloaderClient it relays download state
 * and progress to the engine.
 */
package com.lannotro.dls3;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;

public class MainActivity extends Activity implements IDownloaderClient
{
	private static final String LOG_TAG = "MainActivity";

	/**
	 * Static, so it keeps its value for later instances in the same process until the next
	 * onCreate overwrites it.
	 */
	public static boolean mbEnterSafeMode = false;

	/**
	 * Set in onCreate; CheckStoragePermission uses it as both Context and Activity, so it must not
	 * run before onCreate.
	 */
	private static MainActivity mThis;
	/**
	 * Always the landscape size: width is the longer side and height the shorter, whatever the
	 * current orientation.
	 */
	private static int miViewportWidth;
	private static int miViewportHeight;
	/**
	 * True from a permission request until onRequestPermissionsResult, so repeated checks do not
	 * stack request dialogs.
	 */
	private static boolean mbRequestingPermission = false;

	/**
	 * Raw heightPixels in the orientation at creation, unlike miViewportHeight, which is always
	 * the shorter side.
	 */
	private int miDefaultHeight;
	/**
	 * Stays null on the Vulkan path, which is why onResume and onPause test it.
	 */
	private GLSurfaceView mGLView;
	private GooglePlusManager mGooglePlusManager;
	/**
	 * Set only when CheckExpansion starts a download; onDestroy disconnects it only if set.
	 */
	private IStub mDownloaderClientStub;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before any JNI call below.
		System.loadLibrary("dls3");
		mThis = this;

		BootManager.SetContext(this);
		// The safe mode branch finishes before any manager is set up; that is why the later
		// callbacks test the flag.
		mbEnterSafeMode = BootManager.ShouldEnterSafeMode();
		if (mbEnterSafeMode)
		{
			startActivity(new Intent(this, SafeModeActivity.class));
			finish();
			return;
		}

		//Tell the engine about the device
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 1080x1920 portrait screen gives width 1920 and height 1080, while
		// miDefaultHeight below gets 1920.
		miViewportWidth = Math.max(dm.widthPixels, dm.heightPixels);	//the game is drawn in landscape
		miViewportHeight = Math.min(dm.widthPixels, dm.heightPixels);
		miDefaultHeight = dm.heightPixels;

		JNI.setDeviceModel(Build.MODEL);
		JNI.setExternalFilesDir(getExternalFilesDir(null).getAbsolutePath());
		JNI.getAssetManager(getAssets());
		JNI.getJNIEnv(this);
		// Diagonal in inches: e.g. 1080/420 = 2.57 and 1920/420 = 4.57 give hypot 5.24.
		JNI.SetScreenSize((float)Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi));
		// Runs after the engine has the paths and environment, and before the game view exists.
		CheckExpansion();

		//The game surface
		setContentView(R.layout.main);
		View gameView;
		// Vulkan only when BootManager allows it and early initialisation succeeds; otherwise an
		// OpenGL ES 2 view is used.
		if (!BootManager.PreventVulkan() && JNI.initializeVulkanEarly())
		{
			SurfaceView surfaceView = new SurfaceView(this);
			surfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
			{
				// The engine gets the surface when it is created and is told when it goes; size
				// changes are ignored.
				public void surfaceCreated(SurfaceHolder holder) { JNI.onVulkanSurfaceAcquired(holder.getSurface()); }

				public void surfaceChanged(SurfaceHolder holder, int iFormat, int iWidth, int iHeight) { }

				public void surfaceDestroyed(SurfaceHolder holder) { JNI.onVulkanSurfaceLost(); }
			});
			gameView = surfaceView;
		}
		else
		{
			mGLView = new FTTSurfaceView(this);
			// GLSurfaceView needs the client version set before setRenderer.
			mGLView.setEGLContextClientVersion(2);
			mGLView.setRenderer(new GLRender());
			gameView = mGLView;
		}
		((FrameLayout) findViewById(R.id.root)).addView(gameView);

		//The managers
		DeviceManager.SetActivity(this);
		KCStorage.SetActivity(this);
		FileManager.Initialise(this);
		Keyboard.Initialise(this);
		ClipboardMngr.onStart(this);
		EmailManager.SetActivity(this);
		URLManager.SetActivity(this);
		IAP.SetActivity(this);
		new AdSupport().OnCreate(this);
		AppLovinManager.Initialise(this);
		ChartboostManager.OnCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		MoPubManager.Setup(this);
		FBAudienceManager.Initialise(this);
		FacebookManager.Init(this);
		// Kept as a field because onActivityResult forwards to this instance; the other managers
		// are used through static calls.
		mGooglePlusManager = new GooglePlusManager();
		mGooglePlusManager.Init(this);
		PushNotifications.Initialise(this);

		// Also reapplied in onResume.
		SetImmersiveMode();
	}

	//The main expansion file holds the game's data; download it when it is missing
	private void CheckExpansion()
	{
		// Example: versionCode 12 gives <obbDir>/main.12.com.lannotro.dls3.obb.
		String sExpansionPath = getObbDir() + "/main." + BuildConfig.VERSION_CODE + "." + getPackageName() + ".obb";
		// The engine gets the path in both branches, before the existence check.
		JNI.setExpansionPath(sExpansionPath);

		// When the file is present no download service is started and mDownloaderClientStub stays
		// null.
		if (new File(sExpansionPath).exists())
		{
			JNI.setExpansionRequired(false);
			JNI.setHaveExpansion();
			return;
		}

		JNI.setExpansionRequired(true);
		try
		{
			// The stub is created and connected only when a download is needed, so this activity
			// then receives onDownloadStateChanged and onDownloadProgress.
			if (DownloaderService.startDownloadServiceIfRequired(this, getIntent(), ExpansionDownloaderService.class) != DownloaderService.NO_DOWNLOAD_REQUIRED)
			{
				mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ExpansionDownloaderService.class);
				mDownloaderClientStub.connect(this);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The error is only printed; the engine is left with the expansion marked as required.
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadStateChanged(int iNewState)
	{
		Log.d(LOG_TAG, "Expansion download state: " + iNewState);
		// Only completion and the unlicensed failure reach the engine; every other state is only
		// logged.
		if (iNewState == STATE_COMPLETED)
		{
			JNI.setHaveExpansion();
		}
		else if (iNewState == STATE_FAILED_UNLICENSED)
		{
			JNI.ShowDownloadMessageBox();
		}
	}

	@Override
	public void onDownloadProgress(long lOverallProgress, long lOverallTotal)
	{
		// Multiplying before dividing, in long, keeps the precision: 50,000,000 of 200,000,000
		// gives 25.
		JNI.setExpansionProgress((int)(lOverallProgress * 100 / lOverallTotal));
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Safe mode finished the activity in onCreate, so the managers below were never set up.
		if (mbEnterSafeMode)
			return;
		AdSupport.OnStart();
		ChartboostManager.onStart();
		GooglePlusManager.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if (mbEnterSafeMode)
			return;
		AdSupport.OnRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mbEnterSafeMode)
			return;
		if (mGLView != null)
			mGLView.onResume();
		AdSupport.OnResume(this);
		ChartboostManager.onResume();
		FacebookManager.onResume(this);
		JNI.appResumed();
		SetImmersiveMode();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mbEnterSafeMode)
			return;
		if (mGLView != null)
			mGLView.onPause();
		AdSupport.OnPause();
		ChartboostManager.onPause();
		FacebookManager.onPause(this);
		JNI.appPaused();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (mbEnterSafeMode)
			return;
		AdSupport.OnStop();
		ChartboostManager.onStop();
		GooglePlusManager.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mbEnterSafeMode)
			return;
		// Null when no download was started.
		if (mDownloaderClientStub != null)
			mDownloaderClientStub.disconnect(this);
		AdSupport.OnDestroy();
		ChartboostManager.onDestroy();
		MoPubManager.Destroy();
		IAP.Exit();
		JNI.appDestroyed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		FacebookManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int iRequestCode, int iResultCode, Intent data)
	{
		// IAP gets first claim; a result it handles never reaches super, Facebook or Google+.
		if (IAP.HandleActivityResult(iRequestCode, iResultCode, data))
			return;

		super.onActivityResult(iRequestCode, iResultCode, data);
		FacebookManager.OnActivityResult(iRequestCode, iResultCode, data);
		mGooglePlusManager.OnActivityResult(iRequestCode, iResultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// When Chartboost consumes the press, the engine is not told.
		if (ChartboostManager.onBackPressed())
			return;

		AdSupport.OnBackPressed();
		JNI.backButtonPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int iAction = event.getActionMasked();
		// Each pointer is reported with the same masked action, so a second finger down sends
		// ACTION_POINTER_DOWN for both pointers.
		for (int iPointer = 0; iPointer < event.getPointerCount(); iPointer++)
		{
			JNI.AddTouch(event.getX(iPointer), event.getY(iPointer), iAction);
		}
		// Every touch is consumed.
		return true;
	}

	//Storage permission, asked for when a post needs it; iRequest comes back in the result
	public static boolean CheckStoragePermission(int iRequest, boolean bForceNewRequest)
	{
		// When already granted, returns true without any request.
		if (ContextCompat.checkSelfPermission(mThis, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			return true;

		//Wait for the answer to an earlier request, unless a new one is forced
		if (!mbRequestingPermission || bForceNewRequest)
		{
			// Set before the request so that checks made meanwhile return false without asking
			// again.
			mbRequestingPermission = true;
			JNI.googleNeedsStoragePermission(iRequest);
			// The result comes to onRequestPermissionsResult carrying iRequest as its request
			// code.
			ActivityCompat.requestPermissions(mThis,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
					iRequest);
		}
		// False even after a request is made; the caller learns the answer later through the
		// result callback.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int iRequestCode, String[] sPermissions, int[] grantResults)
	{
		// Cleared for any code and any answer, so the next check may ask again.
		mbRequestingPermission = false;
		// A retry happens only for request code 2 when the first entry, the write permission, was
		// granted.
		if (iRequestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			GooglePlusManager.RetryPost();
		}
	}

	public static int GetViewportWidth()
	{
		return miViewportWidth;
	}

	public static int GetViewportHeight()
	{
		return miViewportHeight;
	}

	public int GetDefaultHeight()
	{
		return miDefaultHeight;
	}

	/**
	 * Sticky immersive mode hides the status and navigation bars; it is set at the end of onCreate
	 * and again in each onResume.
	 */
	public void SetImmersiveMode()
	{
		getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	//Sends a file from the game's files folder as an e-mail attachment
	public void EmailAttachment(String sSubject, String sBody, String sFileName)
	{
		// The file is looked up under the same external files folder that onCreate gave the
		// engine.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, sSubject);
		intent.putExtra(Intent.EXTRA_TEXT, sBody);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getExternalFilesDir(null), sFileName)));
		// A chooser with no title is always shown.
		startActivity(Intent.createChooser(intent, null));
	}

	public void OpenWebpage(String url, boolean bChooser)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// bChooser decides whether the user must pick an app each time or the default handler
		// opens the page.
		startActivity(bChooser ? Intent.createChooser(intent, null) : intent);
	}
}
