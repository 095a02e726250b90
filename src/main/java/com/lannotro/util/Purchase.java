/*
 * Parses one purchase JSON string: productId is required, and a missing one throws JSONException.
 * The token is taken from "token", then "purchaseToken", then an empty string.
 */
package com.lannotro.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
	String mSku;
	String mToken;
	String mDeveloperPayload;

	Purchase(String sJson) throws JSONException
	{
		JSONObject o = new JSONObject(sJson);
		mSku = o.getString("productId");
		mToken = o.optString("token", o.optString("purchaseToken"));
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getSku()
	{
		return mSku;
	}

	public String getToken()
	{
		return mToken;
	}

	public String getDeveloperPayload()
	{
		return mDeveloperPayload;
	}
}
