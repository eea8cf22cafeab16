// Stand-in for the CSJ ad SDK's entry point (the ad service is not rebuilt here): it keeps the
// configuration and hands out the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName);
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
