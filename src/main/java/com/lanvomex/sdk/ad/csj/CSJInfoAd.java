package com.lanvomex.sdk.ad.csj;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * One feed (information-flow) express ad code id. It shows, hides and reloads as the banner does, in
 * its own container.
 */
public class CSJInfoAd extends CSJBannerAd {
    public static final String AdType = "InfoAd";
    public void init(CSJAdManager mgr,String codeId){
        super.init(mgr,codeId);
        type = AdType;
    }

    @Override
    public void loadAd(){
        isLoad = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 400)
                .build();
        mttAdNative.loadNativeExpressAd(adSlot,this);
    }
}
