/*
 * Wraps the in-app billing service for one-off "inapp" items. startSetup binds the service and
 * reports through a listener whether billing is supported; queryInventoryAsync, launchPurchaseFlow
 * and consumeAsync then call the bound mService. handleActivityResult completes a purchase that
 * launchPurchaseFlow started. Each outcome becomes an IabResult through result() and reaches its
 * listener through post(), so listeners run in a later message, not inside the call. Purchase data
 * is kept only when its RSA signature verifies against mPublicKey, and dispose unbinds the service
 * and drops the pending listener.
 */
package com.lannotro.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class IabHelper
{
	static final String TAG = "IabHelper";
	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Also the default result when the service cannot be found, bound or reached.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * When null, post() uses the main looper.
	 */
	public Handler handler;

	Context mContext;
	String mPublicKey;
	boolean mbDebug;
	IInAppBillingService mService;
	ServiceConnection mConnection;
	/**
	 * Set together with mPurchaseListener only once a buy intent has been started;
	 * handleActivityResult matches against it.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey)
	{
		// Keeps the application context rather than the context passed in.
		mContext = ctx.getApplicationContext();
		mPublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean bEnable)
	{
		mbDebug = bEnable;
	}

	/**
	 * A new main-looper Handler is made for each call while handler is null.
	 */
	void post(Runnable r)
	{
		(handler != null ? handler : new Handler(Looper.getMainLooper())).post(r);
	}

	IabResult result(int iResponse, String sMessage)
	{
		IabResult r = new IabResult(iResponse, sMessage);
		// Failures are always logged as warnings; successes only with debug logging enabled.
		if (r.isFailure())
		{
			Log.w(TAG, r.toString());
		}
		else if (mbDebug)
		{
			Log.d(TAG, r.toString());
		}
		return r;
	}

	static int responseCode(Bundle b)
	{
		// A null bundle gives -1002 and a bundle without RESPONSE_CODE gives 0, which counts as
		// success; otherwise the Number's int value is returned, e.g. 7 for a stored 7.
		Object o = b == null ? -1002 : b.get("RESPONSE_CODE");
		return o == null ? 0 : ((Number)o).intValue();
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricts the bind to that one package's service.
		intent.setPackage("com.android.vending");
		mConnection = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mService = IInAppBillingService.Stub.asInterface(service);
				// Stays 3 when asInterface returns null.
				int iResponse = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try
				{
					if (mService != null)
					{
						// A reply of 0 means in-app items are supported.
						iResponse = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					}
				}
				catch (Exception e)
				{
					// Any exception from the call is reported as -1001.
					iResponse = -1001;
				}
				setupFinished(listener, iResponse);
			}

			public void onServiceDisconnected(ComponentName name)
			{
				// Later calls then fall back to their not-bound defaults, such as -1008.
				mService = null;
			}
		};
		// bindService is tried only when some service answers the intent; with none, or a failed
		// bind, the listener gets 3 at once.
		List<?> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		if (services == null || services.isEmpty() || !mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE))
		{
			mConnection = null;
			setupFinished(listener, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		}
	}

	void setupFinished(final OnIabSetupFinishedListener listener, int iResponse)
	{
		final IabResult r = result(iResponse, iResponse == 0 ? "setup successful" : "billing unavailable");
		post(new Runnable() { public void run() { listener.onIabSetupFinished(r); } });
	}

	public void dispose()
	{
		if (mConnection != null)
		{
			// The fields are cleared even without a connection, so calls made after dispose take
			// their not-bound paths.
			mContext.unbindService(mConnection);
		}
		mConnection = null;
		mService = null;
		mPurchaseListener = null;
	}

	boolean verify(String sData, String sSignature)
	{
		try
		{
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The key is decoded from base64 X.509 on every call, and the signature is checked
			// over the UTF-8 bytes of the data.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
			sig.update(sData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(sSignature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// Any exception, such as bad base64 or a bad key, counts as a failed check, so the
			// purchase is skipped rather than thrown.
			return false;
		}
	}

	public void queryInventoryAsync(boolean bQuerySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		final Inventory inv = new Inventory();
		// Kept when the service is not bound.
		int iResponse = -1008;
		try
		{
			if (mService != null)
			{
				iResponse = queryPurchases(inv);
			}
			// Item details are fetched only after purchases were read with response 0.
			if (iResponse == 0 && bQuerySkuDetails)
			{
				// Owned SKUs come first, followed by those moreSkus not already listed.
				ArrayList<String> skus = new ArrayList<String>(inv.mPurchaseMap.keySet());
				if (moreSkus != null)
				{
					for (String s : moreSkus)
					{
						if (!skus.contains(s))
						{
							skus.add(s);
						}
					}
				}
				// Queries go in chunks of 20: 45 SKUs give chunks 0-19, 20-39 and 40-44, stopping
				// at the first non-zero response.
				for (int i = 0; iResponse == 0 && i < skus.size(); i += 20)
				{
					Bundle query = new Bundle();
					query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus.subList(i, Math.min(i + 20, skus.size()))));
					Bundle b = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
					iResponse = responseCode(b);
					ArrayList<String> details = iResponse == 0 ? b.getStringArrayList("DETAILS_LIST") : null;
					// An OK reply with no details list is treated as -1002.
					if (iResponse == 0 && details == null)
					{
						iResponse = -1002;
					}
					for (int d = 0; iResponse == 0 && d < details.size(); ++d)
					{
						SkuDetails sd = new SkuDetails(details.get(d));
						inv.mSkuMap.put(sd.mSku, sd);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including a JSONException from SkuDetails, gives -1002; inv still
			// goes to the listener with whatever was added before.
			iResponse = -1002;
		}
		final IabResult r = result(iResponse, iResponse == 0 ? "inventory refreshed" : "error refreshing inventory");
		post(new Runnable() { public void run() { listener.onQueryInventoryFinished(r, inv); } });
	}

	int queryPurchases(Inventory inv) throws Exception
	{
		// The first page is asked for with a null token; pages are read while the reply carries a
		// non-empty continuation token.
		String sContinue = null;
		do
		{
			Bundle b = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, sContinue);
			int iResponse = responseCode(b);
			if (iResponse != 0)
			{
				return iResponse;
			}
			ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// Missing or mismatched lists fail the whole query, but purchases from earlier pages
			// stay in inv.
			if (data == null || sigs == null || data.size() != sigs.size())
			{
				return -1002;
			}
			for (int i = 0; i < data.size(); ++i)
			{
				// A purchase with a bad signature is dropped with a warning and does not fail the
				// query.
				if (verify(data.get(i), sigs.get(i)))
				{
					// A JSONException here propagates to queryInventoryAsync's catch.
					inv.addPurchase(new Purchase(data.get(i)));
				}
				else
				{
					Log.w(TAG, "purchase signature verification failed, skipped");
				}
			}
			sContinue = b.getString("INAPP_CONTINUATION_TOKEN");
		}
		while (sContinue != null && sContinue.length() > 0);
		return 0;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData)
	{
		int iResponse = -1008;
		try
		{
			if (mService != null)
			{
				Bundle b = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
				iResponse = responseCode(b);
				if (iResponse == 0)
				{
					// The listener is stored before the intent starts; the outcome arrives later
					// through handleActivityResult with the same requestCode, and the early return
					// skips the failure callback below.
					PendingIntent pi = b.getParcelable("BUY_INTENT");
					mRequestCode = requestCode;
					mPurchaseListener = listener;
					act.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
			}
		}
		catch (Exception e)
		{
			// Cleared so that a result arriving after a failed start is not delivered a second
			// time.
			mPurchaseListener = null;
			iResponse = -1004;
		}
		// Reached when the service is unbound, on a non-zero response or after an exception; the
		// listener gets a null Purchase.
		final IabResult r = result(iResponse, "unable to buy " + sku);
		post(new Runnable() { public void run() { listener.onIabPurchaseFinished(r, null); } });
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		final OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Returns false for other request codes or when no purchase is pending, leaving the result
		// to the caller.
		if (requestCode != mRequestCode || listener == null)
		{
			return false;
		}
		// Cleared before delivery so each purchase is reported once.
		mPurchaseListener = null;
		Bundle extras = data == null ? null : data.getExtras();
		int iResponse = responseCode(extras);
		Purchase p = null;
		String sMessage = "purchase failed";
		// RESULT_OK with a zero response is verified: a good signature gives 0, a bad or missing
		// one -1003 and bad JSON -1002. RESULT_OK with a non-zero response keeps that code as
		// "purchase failed".
		if (resultCode == Activity.RESULT_OK && iResponse == 0)
		{
			String sData = extras.getString("INAPP_PURCHASE_DATA");
			String sSignature = extras.getString("INAPP_DATA_SIGNATURE");
			iResponse = -1003;
			sMessage = "signature verification failed";
			try
			{
				if (sData != null && sSignature != null && verify(sData, sSignature))
				{
					p = new Purchase(sData);
					iResponse = 0;
					sMessage = "purchase successful";
				}
			}
			catch (Exception e)
			{
				iResponse = -1002;
				sMessage = "bad purchase data";
			}
		}
		else if (resultCode != Activity.RESULT_OK)
		{
			// A cancel with no data gives -1002 from responseCode(null); a cancel whose extras
			// lack a code gives 0, which becomes -1005.
			iResponse = iResponse != 0 ? iResponse : -1005;
			sMessage = "purchase cancelled";
		}
		final IabResult r = result(iResponse, sMessage);
		final Purchase purchase = p;
		post(new Runnable() { public void run() { listener.onIabPurchaseFinished(r, purchase); } });
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		int iResponse = -1007;
		try
		{
			// Consumes only with a bound service, a purchase and a non-empty token; otherwise
			// -1007.
			if (mService != null && purchase != null && purchase.getToken().length() > 0)
			{
				iResponse = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
			}
		}
		catch (Exception e)
		{
			iResponse = -1001;
		}
		final IabResult r = result(iResponse, iResponse == 0 ? "consumed" : "error consuming");
		// The listener gets the original purchase even on failure.
		post(new Runnable() { public void run() { listener.onConsumeFinished(purchase, r); } });
	}
}
