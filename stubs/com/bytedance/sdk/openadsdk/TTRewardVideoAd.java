// Stand-in for the CSJ ad SDK's rewarded video (the ad service is not rebuilt here): showing it
// reports the show, then the video playing to the end, the reward check and closing. The reward is
// verified when the slot names the user that the ad server would check it for.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(slot.userId != null && !slot.userId.isEmpty());
            listener.onAdClose();
        });
    }
}
