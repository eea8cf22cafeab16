/*
 * Base state for one CSJ code id: the owning manager, a native loader from the shared SDK, and the
 * flags isLoad (ready to show) and isShowing (the game is waiting for this ad). Subclasses set
 * type and override loadAd, showAd and hideAd. Rewards and ad-start go through the manager to its
 * listener.
 */
package com.lanvomex.sdk.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lanvomex.sdk.ad.IAdManager;

public class CSJAdBase implements IAdManager.IAdBase {
    public CSJAdManager manager;
    public String type;
    public String codeId;
    public TTAdNative mttAdNative;
    public String space;
    public boolean isVerify;
    public boolean isLoad;
    public boolean isShowing;
    public CSJAdManager getManager(){
        return manager;
    }

    public void init(CSJAdManager mgr, String codeId){
        this.manager = mgr;
        isLoad = false;
        isShowing = false;
        this.codeId = codeId;
        // Needs mgr.activity, so CSJAdManager.init must have run first. getAdManager also
        // initializes the SDK if that has not happened yet.
        mttAdNative = mgr.getAdManager().createAdNative(mgr.activity.getApplicationContext());
    }

    public void loadAd() {

    }

    public boolean showAd(boolean isVerify,String space) {
        return false;
    }

    public void hideAd(){
        isShowing = false;
    }

    public void sendReward(String codeId, String space, boolean success, boolean isLast) {
        getManager().sendReward(codeId,space,success,isLast);
    }

    public void adBegin(String codeId, String space) {
        getManager().adBegin(codeId,space);
    }
}
