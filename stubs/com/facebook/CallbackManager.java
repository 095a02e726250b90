// Stand-in for Facebook's SDK (com.facebook): results are posted to the main looper, so none comes back here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {

		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
