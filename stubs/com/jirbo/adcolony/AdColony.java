// Stand-in for AdColony's SDK (com.jirbo.adcolony): always fills; shows nothing.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each configured zone becomes ready on the next main-looper pass, with no network request, and
 * stays ready until an ad is shown there.
 */
public class AdColony
{
	static final Set<AdColonyV4VCListener> sV4VCListeners = new LinkedHashSet<>();
	private static final Set<AdColonyAdAvailabilityListener> sAvailabilityListeners = new LinkedHashSet<>();
	private static final Set<String> sReadyZones = new HashSet<>();

	public static void configure(Activity act, String sClientOptions, String sAppId, String... sZoneIds)
	{
		for (String sZone : sZoneIds)
			fill(sZone);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) { sV4VCListeners.add(listener); }
	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) { sAvailabilityListeners.add(listener); }
	public static void pause() {}
	public static void resume(Activity act) {}

	static boolean isReady(String sZone) { return sReadyZones.contains(sZone); }
	static void take(String sZone) { sReadyZones.remove(sZone); }

	// The next ad is cached as soon as the zone is configured or its last ad has played.
	static void fill(final String sZone)
	{
		post(() -> {
			sReadyZones.add(sZone);
			for (AdColonyAdAvailabilityListener listener : sAvailabilityListeners)
				listener.onAdColonyAdAvailabilityChange(true, sZone);
		});
	}

	static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
