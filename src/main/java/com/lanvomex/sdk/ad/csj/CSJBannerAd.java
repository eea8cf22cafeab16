/*
 * Express banner for one code id. loadAd requests one ad sized 600x90. On load, the previous
 * banner is destroyed and the new one gets its listeners and is rendered. On render success its
 * view goes into a full-width FrameLayout pinned to the bottom of the content area, visible only
 * while the game waits (isShowing). Hiding removes the view, destroys the ad and loads the next
 * one. Load or render failures while waiting report a failed reward and clear the banner as
 * current.
 */
package com.lanvomex.sdk.ad.csj;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class CSJBannerAd extends CSJAdBase implements TTAdDislike.DislikeInteractionCallback,
        TTAdNative.NativeExpressAdListener,TTNativeExpressAd.ExpressAdInteractionListener {
    private static final String TAG = "AdManager.CSJ.Banner";
    public static final String AdType = "BannerAd";
    public TTNativeExpressAd mttBannerAd;
    public FrameLayout mExpressContainer = null;
    public void init(CSJAdManager mgr,String codeId){
        super.init(mgr,codeId);
        type = AdType;
    }

    @Override
    public void onSelected(int position, String value) {
        hideAd();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {
        hideAd();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // An empty result retries at once, with no limit on retries.
        if (list == null || list.size() == 0) {
            Log.d(TAG,"load fail!"+codeId);
            loadAd();
            return;
        }
        Log.d(TAG,"load success!"+codeId);
        if(null!=mttBannerAd){
            mttBannerAd.destroy();
        }
        mttBannerAd = list.get(0);
        // Carousel interval, 30 s in milliseconds.
        mttBannerAd.setSlideIntervalTime(30*1000);
        mttBannerAd.setExpressInteractionListener(this);
        mttBannerAd.setDislikeCallback(getManager().activity, this);
        mttBannerAd.render();
    }

    @Override
    public void onError(int code, String message) {
        Log.d(TAG,codeId+","+code+","+message);
        // Clearing isLoad keeps showAd from returning true until a new render succeeds.
        isLoad = false;
        if(isShowing) {
            sendReward(codeId, space, false, true);
            getManager().onHideAd(this);
        }
    }

    @Override
    public void onAdClicked(View view, int interactionType) {
        Log.d(TAG,"load onAdClicked!"+codeId);
    }

    @Override
    public void onAdShow(View view, int interactionType) {
        Log.d(TAG,"load onAdShow!"+codeId);
        // Banners have no completion, so being shown counts as a successful final reward.
        if(isShowing) {
            sendReward(codeId, space, true, true);
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        Log.d(TAG,"load onRenderFail!"+codeId);
        // The failed ad is dropped, so the next showAd loads a new one; a failure while the game
        // waits also clears this ad as current upstream, as a load error does.
        if(null!=mttBannerAd){
            mttBannerAd.destroy();
            mttBannerAd = null;
        }
        if(isShowing) {
            sendReward(codeId, space, false, true);
            getManager().onHideAd(this);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d(TAG,"load onRenderSuccess!"+width+","+height+","+isShowing);
        isLoad = true;
        // Height is scaled to the full content width at the rendered aspect ratio: a width of 1080
        // with a 600x90 render gives 1080*90/600 = 162.
        int bHeight = (int) (getManager().mGameSizeWidth * height / width);
        // A container of matching height is reused. Otherwise the old one is detached and a new
        // one is added with top margin mGameSizeHeight - bHeight (1920 - 162 = 1758), which puts
        // it at the bottom.
        if(null!=mExpressContainer && bHeight==mExpressContainer.getHeight()){
            mExpressContainer.removeAllViews();
        }
        else {
            if(null!=mExpressContainer && null!=mExpressContainer.getParent()){
                ((ViewGroup)mExpressContainer.getParent()).removeView(mExpressContainer);
            }
            mExpressContainer = new FrameLayout(getManager().activity);
            FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(
                    getManager().mGameSizeWidth,
                    bHeight);
            adLayout.setMargins(0, getManager().mGameSizeHeight- bHeight,0,0);
            getManager().activity.addContentView(mExpressContainer,adLayout);
        }
        if(isShowing){
            adBegin(codeId,space);
            mExpressContainer.setVisibility(View.VISIBLE);
            // Tells AdManager that this CSJ manager is current, which hides every other supplier.
            getManager().hideAdForOther(space);
        }
        else{
            mExpressContainer.setVisibility(View.GONE);
        }
        mExpressContainer.addView(view);
    }

    @Override
    public void loadAd(){
        isLoad = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 90)
                .build();
        mttAdNative.loadBannerExpressAd(adSlot,this);
    }

    @Override
    public boolean showAd(boolean isVerify,String space){
        this.isVerify = isVerify;
        this.space = space;
        isShowing = true;
        if(null==mttBannerAd){
            loadAd();
            Log.d(TAG,"showAd reloadAd:"+codeId);
        }
        else if(isLoad) {
            getManager().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mttBannerAd) {
                        Log.d(TAG, "showAd show:" + (mExpressContainer != null) + "," + codeId);
                        if(null!= mExpressContainer) {
                            adBegin(codeId,space);
                            mExpressContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            return true;
        }
        else{
            Log.d(TAG,"showAd loadAd false:"+codeId);
        }
        return false;
    }

    @Override
    public void hideAd(){
        Log.d(TAG,"hideAd:"+isShowing+","+isLoad+","+codeId);
        // Only a banner that is both showing and loaded is torn down and replaced by a fresh load.
        // isShowing is cleared in every case, so a pending render arrives hidden.
        if(isShowing && isLoad){
            getManager().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mExpressContainer) {
                        mExpressContainer.removeAllViews();
                        mExpressContainer.setVisibility(View.GONE);
                    }
                    if(null!= mttBannerAd){
                        Log.d(TAG,"on destroy:"+codeId);
                        mttBannerAd.destroy();
                        mttBannerAd = null;
                        isShowing = false;
                        loadAd();
                    }
                }
            });
        }
        isShowing = false;
    }
}
