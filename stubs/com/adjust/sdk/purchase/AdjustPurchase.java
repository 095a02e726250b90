// Stand-in for the Adjust purchase SDK's AdjustPurchase: verifies against the tokens the Play-store stand-in issued, no network.
package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.PlayStore;

public class AdjustPurchase
{
	static ADJPConfig sConfig;

	public static void init(ADJPConfig config)
	{
		sConfig = config;
	}

	public static void verifyPurchase(String sku, String token, String developerPayload, final OnADJPVerificationFinished callback)
	{
		final ADJPVerificationInfo info;
		if (sConfig == null)
		{
			info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateUnknown, -1, "AdjustPurchase not initialised");
		}
		else if (PlayStore.isIssued(sku, token))
		{
			// Passes with 200 once PlayStore.isIssued knows sku and token; Adjust's SDK gets both
			// from its servers.
			info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStatePassed, 200, "Purchase verified");
		}
		else
		{
			info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateFailed, 406, "Purchase failed verification");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				callback.onVerificationFinished(info);
			}
		});
	}
}
