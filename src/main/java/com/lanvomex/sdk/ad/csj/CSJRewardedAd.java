/*
 * Serves rewarded videos for the game, one at a time. showAd records the space, whether its reward
 * is verified, and that the game is waiting; if no cached video is ready it starts or awaits a
 * load and returns false. When the video is cached, onRewardVideoCached shows it at once while the
 * game still waits. The close callback reports the reward, clears the waiting flag and loads the
 * next video. Each reward report, success or failure, also tells the manager that the ad is
 * hidden.
 */
package com.lanvomex.sdk.ad.csj;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * One rewarded video per load. The slot carries the user id and the game id, with which the ad
 * server checks the reward. The loaded object is consumed on show, and a new load starts on close.
 */
public class CSJRewardedAd extends CSJAdBase implements TTAdNative.RewardVideoAdListener,TTRewardVideoAd.RewardAdInteractionListener{
    private static final String TAG = "AdManager.CSJ.Rewarded";
    public static final String AdType = "RewardedAd";

    public TTRewardVideoAd mttRewardAd;
    private String userId;
    private String gameId;
    /**
     * Set only by onRewardVerify, and reset on each show so that an earlier verification cannot
     * carry over to the next close.
     */
    private boolean isReward;
    public CSJRewardedAd(String userId,String gameId){
        this.userId = userId;
        this.gameId = gameId;
    }
    public void init(CSJAdManager mgr,String codeId){
        super.init(mgr,codeId);
        type = AdType;
    }

    @Override
    public void onError(int code, String message) {
        Log.d(TAG,codeId+","+code+","+message);
        isLoad = false;
        // A load failure while the game waits reports a failed reward instead of a show.
        if(isShowing) {
            sendReward(codeId, space, false, true);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // The ad object exists but its video is not cached yet, so isLoad stays false until
        // onRewardVideoCached.
        isLoad = false;
        mttRewardAd = ad;
        mttRewardAd.setRewardAdInteractionListener(this);
    }

    @Override
    public void onRewardVideoCached() {
        Log.d(TAG,"video cached:"+codeId);
        isLoad = true;
        // If the game is waiting, the video shows as soon as it is cached.
        if(isShowing){
            getManager().hideAdForOther(space);
            show();
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG,"show:"+codeId);
        isReward = false;
        adBegin(codeId,space);
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG,"complete:"+codeId);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        Log.d(TAG,"reward verify:"+rewardVerify+","+codeId);
        isReward = rewardVerify;
    }

    @Override
    public void onAdClose() {
        Log.d(TAG,"close:"+codeId);
        // A space that is not verified rewards every close.
        sendReward(codeId,space,isReward || !isVerify,true);
        // Clearing this before reloading keeps the next cached video from showing by itself.
        isShowing=false;
        loadAd();
    }

    @Override
    public void loadAd() {
        isLoad = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080,1920)
                .setUserID(userId)
                .setMediaExtra(gameId)
                .setOrientation(1)
                .build();
        mttAdNative.loadRewardVideoAd(adSlot,this);
    }

    @Override
    public boolean showAd(boolean isVerify,String space){
        this.isVerify = isVerify;
        this.space = space;
        isShowing = true;
        // With isShowing already set, the video shows itself once cached; false means it did not
        // show now.
        if(null==mttRewardAd){
            loadAd();
            return false;
        }
        if(!isLoad) return false;
        show();
        return true;
    }

    private void show(){
        getManager().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both showAd and the cache callback can queue a show; nulling the ad after the
                // first makes any later run do nothing.
                if(null!=mttRewardAd) {
                    mttRewardAd.showRewardVideoAd(getManager().activity);
                    mttRewardAd = null;
                }
            }
        });
    }

    @Override
    public void sendReward(String codeId, String space, boolean success, boolean isLast) {
        super.sendReward(codeId,space,success,isLast);
        getManager().onHideAd(this);
    }
}
