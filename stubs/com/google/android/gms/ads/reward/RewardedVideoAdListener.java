// Stand-in for the Google Mobile Ads rewarded video listener (com.google.android.gms.ads.reward.RewardedVideoAdListener).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdOpened();
    void onRewardedVideoStarted();
    void onRewardedVideoAdClosed();
    void onRewarded(RewardItem item);
    void onRewardedVideoAdLeftApplication();
    /** errorCode: 0 internal error, 1 invalid request, 2 network error, 3 no fill. */
    void onRewardedVideoAdFailedToLoad(int errorCode);
    default void onRewardedVideoCompleted() {}
}
