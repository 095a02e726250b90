// Stand-in for Facebook's SDK (com.facebook.appevents): events and purchases recorded in memory.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

	public static class Event {

		private final String msName;
		private final Bundle mParameters;
		private final BigDecimal mPurchaseAmount;
		private final Currency mCurrency;

		Event(String sName, Bundle parameters, BigDecimal purchaseAmount, Currency currency) {
			msName = sName;
			mParameters = parameters;
			mPurchaseAmount = purchaseAmount;
			mCurrency = currency;
		}

		public String getName() {
			return msName;
		}

		public Bundle getParameters() {
			return mParameters;
		}

		public BigDecimal getPurchaseAmount() {
			return mPurchaseAmount;
		}

		public Currency getCurrency() {
			return mCurrency;
		}
	}

	/**
	 * Events stay in this shared static list instead of being sent to Facebook as the SDK does.
	 */
	private static final List<Event> mEvents = new ArrayList<Event>();

	// The record, in the order logged; a purchase is the event "fb_mobile_purchase".
	public static List<Event> getLoggedEvents() {
		return mEvents;
	}

	/**
	 * Empty, and logs nothing, unlike the SDK's activateApp.
	 */
	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String sEventName) {
		logEvent(sEventName, null);
	}

	public void logEvent(String sEventName, Bundle parameters) {
		mEvents.add(new Event(sEventName, parameters != null ? new Bundle(parameters) : null, null, null));
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		mEvents.add(new Event("fb_mobile_purchase", null, purchaseAmount, currency));
	}
}
