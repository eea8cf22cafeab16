// Stand-in for the CSJ ad SDK's loader (the ad service is not rebuilt here): a load answers later on
// the main thread, as a network load would, and a slot without a code id gets an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_CODE_ID = 40006;
    private static final int BANNER_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int FEED_COLOR = Color.rgb(0x43, 0xA0, 0x47);

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, BANNER_COLOR);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, FEED_COLOR);
    }

    /**
     * Ads are built on the device after one main-thread turn in this stub; the CSJ SDK fetches
     * them from its ad server.
     */
    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, int color) {
        main.post(() -> {
            if (noCodeId(slot)) {
                listener.onError(ERROR_CODE_ID, "code id is empty");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, slot, color));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (noCodeId(slot)) {
                listener.onError(ERROR_CODE_ID, "code id is empty");
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            main.post(listener::onFullScreenVideoCached);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (noCodeId(slot)) {
                listener.onError(ERROR_CODE_ID, "code id is empty");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            // The cached callback follows the load one turn later in this stub, with no download;
            // the CSJ SDK calls it once the video file is stored.
            main.post(listener::onRewardVideoCached);
        });
    }

    private static boolean noCodeId(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }
}
