// Stand-in for Facebook's SDK (com.facebook.share.widget): every share succeeds with a new post id, posted to the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

	private static int miLastPostId = 0;

	private FacebookCallback<Sharer.Result> mCallback;

	public ShareDialog(Activity activity) {
	}

	/**
	 * Always true; the SDK checks whether this content can be shown.
	 */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		mCallback = callback;
	}

	/**
	 * Shows no dialog; a share never fails.
	 */
	public void show(ShareContent content) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		final Sharer.Result result = new Sharer.Result((token != null ? token.getUserId() : "0") + "_" + ++miLastPostId);
		final FacebookCallback<Sharer.Result> callback = mCallback;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
		}
	}
}
