// Stand-in for the CSJ ad SDK's full-screen video (the ad service is not rebuilt here): showing it
// reports the show, then the video playing to the end and closing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
