// Stand-in for Facebook's SDK (com.facebook): runs a request on the in-memory Graph, callback posted to the main looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequestAsyncTask {

	private final GraphRequest mRequest;

	public GraphRequestAsyncTask(GraphRequest request) {
		mRequest = request;
	}

	public void execute() {
		final GraphResponse response = mRequest.respond();
		final GraphRequest.Callback callback = mRequest.getCallback();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
		}
	}
}
