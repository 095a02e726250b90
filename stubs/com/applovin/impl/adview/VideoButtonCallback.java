// Stand-in for AppLovin's video button callback (com.applovin.impl.adview).
package com.applovin.impl.adview;

public interface VideoButtonCallback
{
	void onClickThrough();

	void onClose();

	void onSkip();
}
