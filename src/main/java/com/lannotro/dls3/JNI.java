/*
 * Declares the bridge into native code. Every method is static and native, so calls go straight to
 * functions exported by the loaded native library, and calling one before that library is loaded
 * throws UnsatisfiedLinkError. Judged by their signatures, the methods pass device details, file
 * paths, surfaces, lifecycle and input events, screen size and outcome notices from Java down to
 * native code. Only initializeVulkanEarly and HaveServerTimeForMatch return a value to Java, both
 * as booleans. Strings, booleans, ints, floats and object references such as Surface and
 * AssetManager are converted by JNI at the boundary.
 */
package com.lannotro.dls3;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.Surface;

public class JNI
{
	public native static void setDeviceModel(String model);
	public native static void setExternalFilesDir(String filesDir);
	public native static void setExpansionPath(String expansionPath);
	public native static void setExpansionRequired(boolean expansionRequired);
	public native static void setExpansionProgress(int progressPercent);
	public native static void setHaveExpansion();

	public native static void getAssetManager(AssetManager assetManager);
	public native static void getJNIEnv(Context contextX);

	public native static boolean initializeVulkanEarly();
	
	public native static void onVulkanSurfaceAcquired(Surface surface);
	public native static void step();
	public native static void backButtonPressed();
	public native static void onVulkanSurfaceLost();
	public native static void appDestroyed();
	public native static void appResumed();
	public native static void appPaused();
	
	public native static void areConnectedToFacebook();
	public native static void failedToConnectToFacebook();
    public native static void haveReceivedFacebookFriendScores(int iScoreSelector);
    public native static void facebookPostSucceeded();

	public native static void areConnectedToGoogle(boolean bConnectedToAccount);
	public native static void haveLoadedGoogleSavedGame(boolean bHaveSavedGame, String sCurrentSavedGame);
	public native static void googlePostSucceeded();
	public native static void googleNeedsStoragePermission(int iMatchID);
    
    public native static void AdjustVerificationSucceeded();
    public native static void AdjustVerificationFailed();

	public native static void rewardUser(int iAmount);
	public native static void cacheRewardedVideoFailed(int iReason); 

	public native static void SetScreen(int iWidth, int iHeight);

    public native static void SafeModeSetNotInSafeMode();
    public native static void SafeModeSetInSafeMode();
    public native static void SafeModeResetCustomData();
    public native static void SafeModeResetProfile();
    public native static void SafeModeSoccerInit();
    public native static void SafeModeExitSafeMode();
    public native static void SafeModeSupportRestore(String sSafeModeData);
    
    public native static boolean HaveServerTimeForMatch();

    public native static void ShowDownloadMessageBox();
	
	public native static void SetScreenSize(float fScreenSize);

	public native static void AddTouch(float fX, float fY, int iType);
	
}
