// Stand-in for the Google Play store app's billing service: in memory, empty catalogue, every buy unpaid unless a test pays it.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayStore extends IInAppBillingService.Stub
{
	static final Map<String, String> sIssuedTokens = new HashMap<String, String>();

	Context mContext;
	Map<String, String> mCatalogue = new HashMap<String, String>();
	Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();
	PrivateKey mPayKey;
	int miLastBuyResultCode;
	Intent mLastBuyResult;

	public PlayStore(Context context)
	{
		mContext = context;
	}

	public void addProduct(String sku, String price, long priceAmountMicros, String currencyCode)
	{
		try
		{
			mCatalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
				.put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode).toString());
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public void payNextBuy(PrivateKey key)
	{
		mPayKey = key;
	}

	public int getLastBuyResultCode()
	{
		return miLastBuyResultCode;
	}

	public Intent getLastBuyResult()
	{
		return mLastBuyResult;
	}

	public static boolean isIssued(String sku, String token)
	{
		synchronized (sIssuedTokens)
		{
			return sku != null && sku.equals(sIssuedTokens.get(token));
		}
	}

	static Bundle response(int iCode)
	{
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", iCode);
		return b;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		// Only "inapp" at API 3 or above is supported; the Play billing service also accepts
		// "subs" where subscriptions exist.
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		for (int i = 0; skus != null && i < skus.size(); ++i)
		{
			if (mCatalogue.containsKey(skus.get(i)))
			{
				details.add(mCatalogue.get(skus.get(i)));
			}
		}
		Bundle b = response(0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		if (mOwned.containsKey(sku))
		{
			return response(7);
		}
		// The result is fixed here, with no purchase screen: an unknown sku gives 4, no paying key
		// gives 1 (cancelled), and otherwise 0 with data signed by that key. On Play, the user
		// decides in the flow that the buy intent opens.
		int iCode = !mCatalogue.containsKey(sku) ? 4 : mPayKey == null ? 1 : 0;
		miLastBuyResultCode = iCode == 1 ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
		mLastBuyResult = new Intent().putExtra("RESPONSE_CODE", iCode);
		if (iCode == 0)
		{
			try
			{
				String sToken = UUID.randomUUID().toString();
				String sData = new JSONObject().put("orderId", "GPA." + sToken).put("packageName", packageName).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", sToken).toString();
				Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initSign(mPayKey);
				sig.update(sData.getBytes("UTF-8"));
				String sSignature = Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
				mOwned.put(sku, new String[] { sData, sSignature, sToken });
				synchronized (sIssuedTokens)
				{
					sIssuedTokens.put(sToken, sku);
				}
				mLastBuyResult.putExtra("INAPP_PURCHASE_DATA", sData).putExtra("INAPP_DATA_SIGNATURE", sSignature);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			mPayKey = null;
		}
		Bundle b = response(0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/**
	 * The type and continuation token are ignored, so all owned skus come back in one page, where
	 * Play filters by type and may page.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> sigs = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : mOwned.entrySet())
		{
			items.add(e.getKey());
			data.add(e.getValue()[0]);
			sigs.add(e.getValue()[1]);
		}
		Bundle b = response(0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
		return b;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		for (Map.Entry<String, String[]> e : mOwned.entrySet())
		{
			if (e.getValue()[2].equals(purchaseToken))
			{
				mOwned.remove(e.getKey());
				return 0;
			}
		}
		return 8;
	}
}
