/*
 * Full-screen video for one code id. The ad object arrives in onFullScreenVideoAdLoad, but isLoad
 * is set only once the video is cached; if the game is already waiting, the cache callback shows
 * it at once. Each ad object is shown once and then dropped. Closing reports success and loads the
 * next one.
 */
package com.lanvomex.sdk.ad.csj;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class CSJFullAd extends CSJAdBase implements TTAdNative.FullScreenVideoAdListener,TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
    private static final String TAG = "AdManager.CSJ.Full";
    public static final String AdType = "FullAd";

    public TTFullScreenVideoAd mttFullAd;
    public void init(CSJAdManager mgr,String codeId){
        super.init(mgr,codeId);
        type = AdType;
    }

    @Override
    public void onError(int code, String message) {
        Log.d(TAG,codeId+","+code+","+message);
        isLoad = false;
        if(isShowing) {
            // A load failure while waiting reports a failed final reward.
            sendReward(codeId, space, false, true);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Not showable until onFullScreenVideoCached runs.
        isLoad = false;
        mttFullAd = ad;
        mttFullAd.setFullScreenVideoAdInteractionListener(this);
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.d(TAG,"video cached:"+codeId);
        isLoad = true;
        if(isShowing){
            // AdManager takes this manager as current before the video starts.
            getManager().hideAdForOther(space);
            getManager().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(null!=mttFullAd) {
                        mttFullAd.showFullScreenVideoAd(getManager().activity);
                        // Dropped after showing, so the next showAd starts a new load.
                        mttFullAd = null;
                    }
                }
            });
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG,"show:"+codeId);
        adBegin(codeId,space);
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d(TAG,"bar click:"+codeId);
    }

    @Override
    public void onAdClose() {
        Log.d(TAG,"close:"+codeId);
        // Closing is always reported as success; a skip only logs.
        sendReward(codeId,space,true,true);
        isShowing=false;
        loadAd();
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG,"complete:"+codeId);
    }

    @Override
    public void onSkippedVideo() {
        Log.d(TAG,"skipped:"+codeId);
    }

    @Override
    public void loadAd() {
        isLoad = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080,1920)
                .setOrientation(1)
                .build();
        mttAdNative.loadFullScreenVideoAd(adSlot,this);
    }

    @Override
    public boolean showAd(boolean isVerify,String space){
        this.isVerify = isVerify;
        this.space = space;
        isShowing = true;
        // A missing or uncached ad gives false but leaves isShowing set, so the cache callback
        // shows it when ready.
        if(null==mttFullAd){
            loadAd();
            return false;
        }
        if(!isLoad) return false;
        getManager().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null!=mttFullAd) {
                    mttFullAd.showFullScreenVideoAd(getManager().activity);
                    mttFullAd = null;
                }
            }
        });
        return true;
    }

    @Override
    public void sendReward(String codeId, String space, boolean success, boolean isLast) {
        super.sendReward(codeId,space,success,isLast);
        getManager().onHideAd(this);
    }
}
