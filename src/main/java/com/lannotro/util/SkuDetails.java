/*
 * Parses one item-details JSON string: productId is required, and the other fields default to
 * empty or zero. price_amount_micros is read as a long and cast to int, e.g. 990000 for a price of
 * 0.99.
 */
package com.lannotro.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
	String mSku;
	String mPrice;
	String mCurrencyCode;
	int mPriceAmountMicros;

	SkuDetails(String sJson) throws JSONException
	{
		JSONObject o = new JSONObject(sJson);
		mSku = o.getString("productId");
		mPrice = o.optString("price");
		mCurrencyCode = o.optString("price_currency_code");
		mPriceAmountMicros = (int)o.optLong("price_amount_micros");
	}

	public String getPrice()
	{
		return mPrice;
	}

	public String getCurrencyCode()
	{
		return mCurrencyCode;
	}

	public int getPriceAmountMicros()
	{
		return mPriceAmountMicros;
	}
}
