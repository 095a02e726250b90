// Stand-in for the support library's ActivityCompat (android.support.v4): hands on to the framework's runtime permissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat
{
	public interface OnRequestPermissionsResultCallback
	{
		void onRequestPermissionsResult(int iRequestCode, String[] sPermissions, int[] grantResults);
	}

	public static void requestPermissions(Activity activity, String[] sPermissions, int iRequestCode)
	{
		activity.requestPermissions(sPermissions, iRequestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String sPermission)
	{
		return activity.shouldShowRequestPermissionRationale(sPermission);
	}
}
