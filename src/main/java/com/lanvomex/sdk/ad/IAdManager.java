/*
 * Contract between AdManager and each supplier adapter: init with an app id and listener, preload
 * a codeId -> type map, show a code id for a space, and hide. IAdManagerListener carries rewards,
 * ad-start, hide-others and hide events back up. IAdBase marks a supplier's per-code ad object.
 */
package com.lanvomex.sdk.ad;

import android.app.Activity;

import java.util.Map;

public interface IAdManager {
    interface IAdManagerListener {
        void sendReward(String codeId,String space,boolean success,boolean isLast);

        void adBegin(String codeId, String space);

        void HideAdForOther(String space, IAdManager curAd);

        void onHideAd(IAdManager curAd);
    }
    interface IAdBase{
    }
    void init(Activity activity, String appId,IAdManagerListener listener);
    void preloadAd(Map<String,String> ids);
    boolean showAd(String codeId,boolean isVerify,String space);
    boolean hideAd(String space);

    String getShowType();

    String getSupplier();

    void onHideAd(IAdBase adBase);

    void setExtra(String info);
}
