/* Stand-in for the game's native engine (libdls3.so): every native of JNI.java.
 * Each one prints what the game told the engine ("engine: name(args)") and flushes.
 * When DLS3_ENGINE_LOG names a file, the same lines are appended there too (the tests read it). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static FILE *engineLog(void)
{
	static FILE *log;
	static int opened;
	if (!opened) {
		const char *path = getenv("DLS3_ENGINE_LOG");
		opened = 1;
		log = path ? fopen(path, "a") : NULL;
	}
	return log;
}

#define FN(name) Java_com_lannotro_dls3_JNI_##name
#define SAY(...) do { FILE *lf = engineLog(); \
	printf("engine: " __VA_ARGS__); printf("\n"); fflush(stdout); \
	if (lf) { fprintf(lf, __VA_ARGS__); fprintf(lf, "\n"); fflush(lf); } } while (0)
#define V0(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls) { SAY(#name "()"); }
#define VI(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jint i) { SAY(#name "(%d)", (int)i); }
#define VZ(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jboolean b) { SAY(#name "(%s)", b ? "true" : "false"); }
#define VO(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jobject o) { SAY(#name "(%s)", o ? "object" : "null"); }
#define VS(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jstring s) { \
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL; \
	SAY(#name "(%s)", c ? c : "null"); \
	if (c) (*env)->ReleaseStringUTFChars(env, s, c); }

VS(setDeviceModel)
VS(setExternalFilesDir)
VS(setExpansionPath)
VZ(setExpansionRequired)
VI(setExpansionProgress)
V0(setHaveExpansion)
VO(getAssetManager)
VO(getJNIEnv)
/* there is no Vulkan device here */
JNIEXPORT jboolean JNICALL FN(initializeVulkanEarly)(JNIEnv *env, jclass cls) { SAY("initializeVulkanEarly() -> false"); return JNI_FALSE; }
VO(onVulkanSurfaceAcquired)
V0(step)
V0(backButtonPressed)
V0(onVulkanSurfaceLost)
V0(appDestroyed)
V0(appResumed)
V0(appPaused)
V0(areConnectedToFacebook)
V0(failedToConnectToFacebook)
VI(haveReceivedFacebookFriendScores)
V0(facebookPostSucceeded)
VZ(areConnectedToGoogle)
JNIEXPORT void JNICALL FN(haveLoadedGoogleSavedGame)(JNIEnv *env, jclass cls, jboolean b, jstring s) {
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	SAY("haveLoadedGoogleSavedGame(%s, %s)", b ? "true" : "false", c ? c : "null");
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}
V0(googlePostSucceeded)
VI(googleNeedsStoragePermission)
V0(AdjustVerificationSucceeded)
V0(AdjustVerificationFailed)
VI(rewardUser)
VI(cacheRewardedVideoFailed)
JNIEXPORT void JNICALL FN(SetScreen)(JNIEnv *env, jclass cls, jint w, jint h) { SAY("SetScreen(%d, %d)", (int)w, (int)h); }
V0(SafeModeSetNotInSafeMode)
V0(SafeModeSetInSafeMode)
V0(SafeModeResetCustomData)
V0(SafeModeResetProfile)
V0(SafeModeSoccerInit)
V0(SafeModeExitSafeMode)
VS(SafeModeSupportRestore)
JNIEXPORT jboolean JNICALL FN(HaveServerTimeForMatch)(JNIEnv *env, jclass cls) { SAY("HaveServerTimeForMatch() -> true"); return JNI_TRUE; }
V0(ShowDownloadMessageBox)
JNIEXPORT void JNICALL FN(SetScreenSize)(JNIEnv *env, jclass cls, jfloat f) { SAY("SetScreenSize(%.2f)", (double)f); }
JNIEXPORT void JNICALL FN(AddTouch)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint t) { SAY("AddTouch(%.1f, %.1f, %d)", (double)x, (double)y, (int)t); }
