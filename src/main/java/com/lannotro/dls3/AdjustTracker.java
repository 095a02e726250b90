/*
 * Reports purchases and custom events to the Adjust analytics service and checks Google Play
 * purchases through its purchase-verification SDK. Setup must run first: it starts both SDKs and
 * stores the instance that receives verification results. ValidatePurchase, when enabled, keeps
 * the purchase in shared static state and asks for verification. onVerificationFinished then sends
 * one of three events by outcome, and on a pass it also reports revenue to Adjust and Facebook and
 * tells native code through JNI.
 */
package com.lannotro.dls3;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.ADJPLogLevel;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.lannotro.util.Purchase;

public class AdjustTracker implements OnADJPVerificationFinished
{
	private static final String	LOG_TAG = "Adjust";

	/**
	 * Instance registered by Setup, used as the verification callback; ValidatePurchase needs
	 * Setup to have run first.
	 */
	private static AdjustTracker 	mThis = null;
	/**
	 * The single purchase awaiting a result; a second ValidatePurchase before the callback
	 * replaces it, and every result clears it.
	 */
	private static Purchase			mCurrentPurchase = null;
	/**
	 * Starts false, so no verification is requested until EnableAdjust(true) is called.
	 */
	private static boolean 			mbUseAdjust = false;
	
	public void Setup(GlobalApplication application)
	{
		String appToken = "YOUR_ADJUST_APP_TOKEN";
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		AdjustConfig config = new AdjustConfig(application, appToken, environment);
		config.setLogLevel(LogLevel.VERBOSE);
		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				Log.d("example", "attribution: " + attribution.toString());
			}
		});
		// Both SDKs share the app token and environment so events and verifications go to the same
		// app.
		Adjust.getDefaultInstance().onCreate(config);		
		ADJPConfig jpConfig = new ADJPConfig(appToken, environment);
		jpConfig.setLogLevel(ADJPLogLevel.VERBOSE);
		AdjustPurchase.init(jpConfig);
		
		mThis = this;
	}
	
	public static void EnableAdjust( boolean bEnable )
	{
		mbUseAdjust = bEnable;
	}
	
	public static void TrackEvent(String sEventToken)
	{
		AdjustEvent event = new AdjustEvent(sEventToken);
		Adjust.trackEvent(event);
	}
	
	public static void ValidatePurchase(Purchase purchase)
	{
		if (mbUseAdjust)
		{
			// Saved before the request because the callback only receives verification info and
			// reads the SKU from here.
			mCurrentPurchase = purchase;
			AdjustPurchase.verifyPurchase(purchase.getSku(), purchase.getToken(), purchase.getDeveloperPayload(), mThis);
		}
	}
	
	public void onVerificationFinished(ADJPVerificationInfo verificationInfo)
	{
		Log.d(LOG_TAG, "Validation state = " + verificationInfo.getVerificationState().toString());	
		Log.d(LOG_TAG, "Message = " + verificationInfo.getMessage());	
		Log.d(LOG_TAG, "Status code = " + verificationInfo.getStatusCode().toString());
	
		ADJPVerificationState state = verificationInfo.getVerificationState();
		if (state == ADJPVerificationState.ADJPVerificationStatePassed)
		{
			AdjustEvent revenueEvent = new AdjustEvent("49xiqt");
			final double iVAT = 0.7;
			// The price is looked up by SKU from IAP rather than taken from the purchase object.
			String sSkuID = mCurrentPurchase.getSku();
			double dMicrosValue = IAP.GetPriceAmountMicros(sSkuID);
			
			// A negative micros value skips the revenue event, the Facebook log and the JNI
			// success call, so native code hears nothing for that pass.
			if ( dMicrosValue >= 0 )
			{
				// Micros are millionths of the currency unit, scaled by iVAT: 1990000 micros gives
				// 0.7 × 1990000 / 1000000 = 1.393.
				double dValue = (iVAT * dMicrosValue) / 1000000.0;
				String sCurrencyCode = IAP.GetCurrencyCode(sSkuID);	
				revenueEvent.setRevenue(dValue, sCurrencyCode);				
				Adjust.trackEvent(revenueEvent);
				FacebookManager.LogPurchase(dValue, sCurrencyCode);
				
				JNI.AdjustVerificationSucceeded();
			}
		}
		else if (state == ADJPVerificationState.ADJPVerificationStateFailed)
		{
			AdjustEvent revenueEvent = new AdjustEvent("qiiatb"); // unverified purchase
			Adjust.trackEvent(revenueEvent);
			JNI.AdjustVerificationFailed();
		}
		else if (state == ADJPVerificationState.ADJPVerificationStateUnknown)
		{
			// Unlike a failure, an unknown state sends only the event and makes no JNI call.
			AdjustEvent revenueEvent = new AdjustEvent("ryry9e"); // couldn't get verification response
			Adjust.trackEvent(revenueEvent);
		}
		
		// Cleared for every state, including ones not matched above.
		mCurrentPurchase = null;
	}
}
