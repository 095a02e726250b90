// Stand-in for Facebook's SDK (com.facebook.login): logs in the account a test gave, result posted to the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

	private static LoginManager mInstance = null;
	private static String msAccountId = null;
	private static String msAccountName = null;

	private FacebookCallback<LoginResult> mCallback;

	// A test's own call: the account that a login gets (null: none, logins are cancelled).
	public static void setTestAccount(String sId, String sName) {
		msAccountId = sId;
		msAccountName = sName;
	}

	public static synchronized LoginManager getInstance() {
		if (mInstance == null) {
			mInstance = new LoginManager();
		}
		return mInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(permissions);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	/**
	 * No login screen opens as in the SDK: the test account gets a token with the asked
	 * permissions plus those of its current token, and with no test account the login is
	 * cancelled.
	 */
	private void logIn(final Collection<String> permissions) {
		final FacebookCallback<LoginResult> callback = mCallback;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (msAccountId == null) {
				if (callback != null) {
					callback.onCancel();
				}
				return;
			}
			Set<String> granted = new HashSet<String>(permissions);
			AccessToken token = AccessToken.getCurrentAccessToken();
			if (token != null && msAccountId.equals(token.getUserId())) {
				granted.addAll(token.getPermissions());
			}
			AccessToken.setCurrentAccessToken(new AccessToken(msAccountId, granted));
			Profile.setCurrentProfile(new Profile(msAccountId, msAccountName));
			if (callback != null) {
				callback.onSuccess(new LoginResult());
			}
		});
	}
}
