// Stand-in for Facebook's SDK (com.facebook): Graph held in memory (me, me/friends, scores).
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private static final Map<String, JSONObject> mFriends = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> mScores = new LinkedHashMap<String, JSONObject>();

	private final AccessToken mAccessToken;
	private final String msGraphPath;
	private Bundle mParameters;
	private final HttpMethod mHttpMethod;
	private final Callback mCallback;

	public GraphRequest(AccessToken accessToken, String sGraphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		mAccessToken = accessToken;
		msGraphPath = sGraphPath;
		mParameters = parameters;
		mHttpMethod = httpMethod;
		mCallback = callback;
	}

	// A test's own call: a friend of whoever logs in; a score >= 0 is the friend's posted score.
	public static void addTestFriend(String sId, String sName, int iScore) {
		mFriends.put(sId, user(sId, sName, true));
		if (iScore >= 0) {
			mScores.put(sId, json("score", iScore, "user", user(sId, sName, false)));
		}
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
				response -> callback.onCompleted(response.getJSONObject(), response));
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET,
				response -> callback.onCompleted(response.getJSONObject() != null ? response.getJSONObject().optJSONArray("data") : null, response));
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	Callback getCallback() {
		return mCallback;
	}

	/**
	 * Answers from the static maps instead of sending an HTTP request to the Graph API, so only
	 * me, me/friends and {id}/scores are answered and every other path gets error 2500.
	 */
	GraphResponse respond() {
		if (mAccessToken == null) {
			return error(104, "An access token is required to request this resource.");
		}
		String sUserId = mAccessToken.getUserId();
		Profile profile = Profile.getCurrentProfile();
		String sName = profile != null && sUserId.equals(profile.getId()) ? profile.getName() : null;
		String sPath = msGraphPath.startsWith("/") ? msGraphPath.substring(1) : msGraphPath;
		String[] parts = sPath.split("/");
		boolean bGet = mHttpMethod == null || mHttpMethod == HttpMethod.GET;

		if (bGet && sPath.equals("me")) {
			return new GraphResponse(user(sUserId, sName, true), null);
		}
		if (bGet && sPath.equals("me/friends")) {
			// Lists every added test friend whoever the token's user is, while Facebook lists that
			// user's own friends.
			return new GraphResponse(json("data", new JSONArray(mFriends.values())), null);
		}
		if (parts.length == 2 && parts[1].equals("scores")) {
			String sOwner = parts[0].equals("me") ? sUserId : parts[0];
			if (bGet) {
				// A user's path lists that user's score; any other id is the app's, which lists every score
				boolean bUser = sOwner.equals(sUserId) || mFriends.containsKey(sOwner);
				List<JSONObject> scores = new ArrayList<JSONObject>(mScores.values());
				scores.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
				JSONArray data = new JSONArray();
				for (JSONObject score : scores) {
					if (!bUser || sOwner.equals(score.optJSONObject("user").optString("id"))) {
						data.put(score);
					}
				}
				return new GraphResponse(json("data", data), null);
			}
			if (sOwner.equals(sUserId)) {
				if (!mAccessToken.getPermissions().contains("publish_actions")) {
					return error(200, "(#200) Requires extended permission: publish_actions");
				}
				if (mHttpMethod == HttpMethod.DELETE) {
					mScores.remove(sUserId);
				} else {
					try {
						int iScore = Integer.parseInt(mParameters.getString("score"));
						mScores.put(sUserId, json("score", iScore, "user", user(sUserId, sName, false)));
					} catch (RuntimeException e) {
						return error(100, "(#100) Param score must be an integer");
					}
				}
				return new GraphResponse(json("success", true), null);
			}
		}
		return error(2500, "Unknown path components: /" + sPath);
	}

	private static GraphResponse error(int iCode, String sMessage) {
		return new GraphResponse(null, new FacebookRequestError(iCode, sMessage));
	}

	private static JSONObject user(String sId, String sName, boolean bPicture) {
		if (!bPicture) {
			return json("id", sId, "name", sName);
		}
		String sURL = "https://graph.facebook.com/" + sId + "/picture";
		return json("id", sId, "name", sName, "picture", json("data", json("url", sURL)));
	}

	private static JSONObject json(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
