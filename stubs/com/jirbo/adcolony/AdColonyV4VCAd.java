// Stand-in for AdColony's SDK (com.jirbo.adcolony): a rewarded video that shows nothing; its dialogs are not shown either.
package com.jirbo.adcolony;

/**
 * show() posts start, a reward to each V4VC listener and finish without playing any video, then
 * refills the zone.
 */
public class AdColonyV4VCAd extends AdColonyAd
{
	private final String msZone;
	private AdColonyAdListener mListener;

	public AdColonyV4VCAd(String sZoneId) { msZone = sZoneId; }
	public AdColonyV4VCAd withListener(AdColonyAdListener listener) { mListener = listener; return this; }
	public AdColonyV4VCAd withConfirmationDialog() { return this; }
	public AdColonyV4VCAd withResultsDialog() { return this; }
	public boolean isReady() { return AdColony.isReady(msZone); }

	public void show()
	{
		if (!isReady())
			return;
		AdColony.take(msZone);
		final AdColonyAdListener listener = mListener;
		AdColony.post(() -> { if (listener != null) listener.onAdColonyAdStarted(this); });
		AdColony.post(() -> {
			for (AdColonyV4VCListener v4vc : AdColony.sV4VCListeners)
				v4vc.onAdColonyV4VCReward(new AdColonyV4VCReward());
		});
		AdColony.post(() -> { if (listener != null) listener.onAdColonyAdAttemptFinished(this); });
		AdColony.fill(msZone);
	}
}
