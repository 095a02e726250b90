/*
 * Tests IAP's billing flow against a PlayStore test service bound in place of the Play Store
 * billing service. It also covers the Adjust and Facebook revenue reporting that follows a
 * consume. init registers the public key, the sku count and the skus before Init runs. buy makes
 * the store sign the next purchase with a chosen key, starts the buy, and feeds the store's result
 * back to MainActivity. Only a purchase signed with the private half of the registered key
 * completes.
 */
package com.lannotro.dls3;

import static com.lannotro.dls3.IAP.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.vending.billing.PlayStore;
import com.facebook.appevents.AppEventsLogger;
import com.lannotro.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPTest
{
	/**
	 * Two independent 1024-bit RSA pairs are made once per class: the public half of sKeys is
	 * given to IAP, while sOtherKeys signs a purchase that must fail.
	 */
	static KeyPair sKeys = keys(), sOtherKeys = keys();
	MainActivity mActivity;
	PlayStore mStore;

	static KeyPair keys()
	{
		try
		{
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			return g.generateKeyPair();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * With bStore, the Play Store bind intent resolves to mStore and two euro products are added;
	 * prices are in micros, so 1990000 is 1.99.
	 */
	void init(boolean bStore)
	{
		mActivity = Host.start();
		Application app = RuntimeEnvironment.getApplication();
		if (bStore)
		{
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			mStore = new PlayStore(app);
			ResolveInfo ri = new ResolveInfo();
			ri.serviceInfo = new ServiceInfo();
			ri.serviceInfo.packageName = "com.android.vending";
			ri.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, ri);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", ri.serviceInfo.name), mStore);
			mStore.addProduct("coins", "€1.99", 1990000L, "EUR");
			mStore.addProduct("gems", "€4.99", 4990000L, "EUR");
		}
		// The key is the Base64 form of the X.509-encoded public key, and the count 2 matches the
		// two AddSku calls that follow.
		SetPublicKeyAndSkuCount(Base64.getEncoder().encodeToString(sKeys.getPublic().getEncoded()), 2);
		AddSku("coins");
		AddSku("gems");
		Init();
		Host.idle();
	}

	void buy(String sSku, PrivateKey key)
	{
		mStore.payNextBuy(key);
		Buy(sSku);
		Host.idle();
		ShadowActivity sa = shadowOf(mActivity);
		// The store's result code and data are delivered as the activity result of the purchase
		// screen that Buy started.
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, mStore.getLastBuyResultCode(), mStore.getLastBuyResult());
		Host.idle();
	}

	@Test
	public void withoutPlayStoreBillingIsUnavailable()
	{
		init(false);

		assertTrue(!HasBeenSetup());
		// With no billing service to bind, setup never completes and the status stays INITIALISED.
		assertEquals(IAP_STATE_INITIALISED, GetStatus());
	}

	@Test
	public void storeMakesIAPReadyAndOnlyABuyPaidWithTheGameKeyCompletes()
	{
		init(true);

		assertTrue(HasBeenSetup());
		assertEquals(IAP_STATE_READY, GetStatus());
		assertEquals("€1.99", GetPrice("coins"));
		assertEquals("EUR", GetCurrencyCode("coins"));
		assertEquals(4990000, GetPriceAmountMicros("gems"));

		// A purchase without a valid signature from the game key fails, whether it is unsigned or
		// signed with another key; only the third buy completes.
		buy("coins", null);
		assertEquals(IAP_STATE_PURCHASEFAILED, GetStatus());
		buy("gems", sOtherKeys.getPrivate());
		assertTrue(GetStatus() == IAP_STATE_PURCHASEFAILED && !HasPurchased("gems"));
		buy("coins", sKeys.getPrivate());
		assertTrue(GetStatus() == IAP_STATE_PURCHASECOMPLETE && HasPurchased("coins"));
	}

	@Test
	public void consumeCompletesAndAdjustVerificationPaysRevenue()
	{
		init(true);
		buy("coins", sKeys.getPrivate());
		// The counts are taken before consuming, so only the events the consume adds are checked.
		List<AdjustEvent> events = Adjust.getDefaultInstance().mEvents;
		int iEvents = events.size(), iFb = AppEventsLogger.getLoggedEvents().size();
		// Adjust is turned on only around the consume.
		AdjustTracker.EnableAdjust(true);
		Host.clearEngine();

		Consume("coins");
		Host.idle();

		AdjustTracker.EnableAdjust(false);
		assertTrue(GetStatus() == IAP_STATE_CONSUMECOMPLETE && !HasPurchased("coins"));
		assertEquals(iEvents + 1, events.size());
		AdjustEvent e = events.get(iEvents);
		assertTrue(e.mEventToken.equals("49xiqt") && "EUR".equals(e.mCurrency));
		// 1.393 is 0.7 of the 1.99 euro price, and the same amount and currency go to both Adjust
		// and Facebook.
		assertEquals(1.393, e.mRevenue, 1e-9);
		AppEventsLogger.Event fb = AppEventsLogger.getLoggedEvents().get(iFb);
		assertTrue(fb.getName().equals("fb_mobile_purchase") && fb.getCurrency().getCurrencyCode().equals("EUR"));
		assertEquals(1.393, fb.getPurchaseAmount().doubleValue(), 1e-9);
		assertTrue(Host.engine().contains("AdjustVerificationSucceeded()"));
	}

	@Test
	public void tokenTheStoreNeverIssuedFailsVerification() throws Exception
	{
		Host.start();
		// The Purchase constructor taking JSON is private, so reflection builds one with a token
		// the store never issued.
		Constructor<Purchase> c = Purchase.class.getDeclaredConstructor(String.class);
		c.setAccessible(true);
		AdjustTracker.EnableAdjust(true);

		AdjustTracker.ValidatePurchase(c.newInstance("{\"productId\":\"coins\",\"purchaseToken\":\"forged\"}"));
		Host.idle();

		AdjustTracker.EnableAdjust(false);
		String sEngine = Host.engine();
		// Verification of that token fails, and success is never reported.
		assertTrue(sEngine.contains("AdjustVerificationFailed()") && !sEngine.contains("AdjustVerificationSucceeded()"));
	}
}
