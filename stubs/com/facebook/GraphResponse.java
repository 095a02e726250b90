// Stand-in for Facebook's SDK (com.facebook): the answer of the in-memory Graph.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject mJSONObject;
	private final FacebookRequestError mError;

	GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
		mJSONObject = jsonObject;
		mError = error;
	}

	public JSONObject getJSONObject() {
		return mJSONObject;
	}

	public FacebookRequestError getError() {
		return mError;
	}

	@Override
	public String toString() {
		// Unlike Facebook's, this omits the response code.
		return "{Response: graphObject: " + mJSONObject + ", error: " + mError + "}";
	}
}
