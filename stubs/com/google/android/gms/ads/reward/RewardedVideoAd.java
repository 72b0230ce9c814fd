// Stand-in for the Google Mobile Ads rewarded video interface (com.google.android.gms.ads.reward.RewardedVideoAd).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);
    void loadAd(String unitId, AdRequest request);
    void show();
    void pause(Context context);
    void resume(Context context);
    void destroy(Context context);
}
