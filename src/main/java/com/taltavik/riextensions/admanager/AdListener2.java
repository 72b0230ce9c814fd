package com.taltavik.riextensions.admanager;

/**
 * onAdLoaded and onDownloadFailed are called from background download threads.
 */
public interface AdListener2 {
	void onAdLoaded(final String spotId);
	void onAdDisplayed();
	void onAdShown();
	void onAdFailed();
	void onAdClosed();
	void onDownloadFailed(final String spotId);
	/** Reward for a completed video (Chartboost, Unity). */
	void onRewardUser();
	/** Reward for a completed video (AdMob). */
	void onReward();
}
