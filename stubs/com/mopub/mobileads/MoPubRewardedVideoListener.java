// Stand-in for MoPub's SDK (com.mopub.mobileads): the listener of rewarded videos.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

/**
 * The stubbed MoPub never calls either failure callback.
 */
public interface MoPubRewardedVideoListener
{
	void onRewardedVideoLoadSuccess(String sAdUnitId);
	void onRewardedVideoLoadFailure(String sAdUnitId, MoPubErrorCode errorCode);
	void onRewardedVideoStarted(String sAdUnitId);
	void onRewardedVideoPlaybackError(String sAdUnitId, MoPubErrorCode errorCode);
	void onRewardedVideoClosed(String sAdUnitId);
	void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward);
}
