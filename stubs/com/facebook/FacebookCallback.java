// Stand-in for Facebook's SDK (com.facebook): the callback of login and share.
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
