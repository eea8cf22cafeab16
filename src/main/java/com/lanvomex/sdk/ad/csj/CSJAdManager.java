/*
 * Adapter for the CSJ supplier, built on TTAdSdk. init stores the activity, app id and listener,
 * initializes the SDK once per process and records the content-area size that banners use.
 * setExtra supplies userId and gameId for rewarded ads. preloadAd creates one ad object per code
 * id by type and starts loading it, and showAd makes that object curShow. The ad objects report
 * back through sendReward, adBegin, hideAdForOther and onHideAd, which relay to the AdManager
 * listener.
 */
package com.lanvomex.sdk.ad.csj;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.Log;
import android.view.Window;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanvomex.sdk.ad.IAdManager;

import java.util.HashMap;
import java.util.Map;

public class CSJAdManager implements IAdManager {
    private static final String TAG = "AdManager.CSJ";
    /**
     * Static, so the SDK is initialized once per process with the app id of whichever instance
     * first calls getAdManager.
     */
    private static boolean sdkInitialized;
    public static final String AdSupplier = "CSJ";

    public Activity activity;
    private String appId;
    private String gameId;
    private String userId;
    public int mGameSizeWidth;
    public int mGameSizeHeight;
    private CSJAdBase curShow = null;
    private IAdManagerListener listener;
    private Map<String, CSJAdBase> adMap = new HashMap<>();

    public TTAdManager getAdManager(){
        if (!sdkInitialized){
            TTAdSdk.init(activity,
                    new TTAdConfig.Builder()
                            .appId(appId)
                            .useTextureView(true)
                            .appName(getApplicationName())
                            .titleBarTheme(1)
                            .allowShowNotify(true)
                            .directDownloadNetworkType(4)
                            .supportMultiProcess(false)
                            .asyncInit(true)
                            .build());
            sdkInitialized = true;
        }
        return TTAdSdk.getAdManager();
    }

    public void init(Activity activity, String appId, IAdManagerListener listener){
        this.activity = activity;
        this.appId = appId;
        this.listener = listener;
        getAdManager().requestPermissionIfNecessary(this.activity);
        Rect frame = new Rect();
        // Content size is read once here; banner width and bottom placement use these values.
        activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
        mGameSizeWidth = frame.width();
        mGameSizeHeight = frame.height();
    }

    public void preloadAd(Map<String, String> ids) {
        if(null==ids){
            return;
        }
        for(Map.Entry<String, String> it:ids.entrySet()){
            Log.d(TAG,"preload ad:"+it.getKey()+","+it.getValue());
            // The map is codeId -> type, so the value is the type and the key is the code id.
            CSJAdBase ad = addData(it.getValue(),it.getKey());
            if(null!=ad) {
                ad.loadAd();
            }
        }
    }

    private CSJAdBase addData(String type,String codeId){
        CSJAdBase ad = null;
        // A null or unknown type stores nothing and returns null. A repeated code id replaces the
        // earlier object in adMap.
        if(type==null || codeId==null){
            return ad;
        }
        if(type.equals(CSJRewardedAd.AdType)){
            // Rewarded ads capture userId and gameId now, so setExtra must run before preloading;
            // AdManager calls it right after init.
            ad = new CSJRewardedAd(userId,gameId);
        }
        else if(type.equals(CSJFullAd.AdType)){
            ad = new CSJFullAd();
        }
        else if(type.equals(CSJBannerAd.AdType)){
            ad = new CSJBannerAd();
        }
        else if(type.equals(CSJInfoAd.AdType)){
            ad = new CSJInfoAd();
        }
        if(null!=ad) {
            ad.init(this,codeId);
            adMap.put(codeId,ad);
        }
        return ad;
    }

    @Override
    public boolean showAd(String codeId,boolean isVerify,String space) {
        Log.d(TAG,"showAd:"+codeId+","+space);
        // Only preloaded code ids can be shown. An unknown one returns false, so AdManager moves
        // on to its next supplier.
        this.curShow = adMap.get(codeId);
        if(null==this.curShow){
            return false;
        }
        return this.curShow.showAd(isVerify,space);
    }

    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = activity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // The app label is passed to the SDK as its app name.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public void setExtra(String info){
        try {
            JsonNode jobj = new ObjectMapper().readTree(info);
            // Missing fields become "". On a parse error the fields keep their previous values.
            userId = jobj.path("userId").asText("");
            gameId = jobj.path("gameId").asText("");
        }
        catch (Exception e){
            Log.e(TAG,"setExtra Error:"+e.toString());
        }
    }

    @Override
    public boolean hideAd(String space) {
        Log.d(TAG,"hideAd:"+(curShow==null)+","+space);
        if(null==curShow){
            return false;
        }
        // A null space hides whatever is current; otherwise only an ad for that space is hidden.
        // The true result lets AdManager.HideAd clear its curAd.
        if(null!=space && !curShow.space.equals(space)){
            return false;
        }
        curShow.hideAd();
        curShow = null;
        return true;
    }

    public void sendReward(String codeId,String space,boolean success,boolean isLast) {
        if(null!=listener) {
            listener.sendReward(codeId,space,success,isLast);
        }
    }

    public void adBegin(String codeId, String space) {
        if(null!=listener) {
            listener.adBegin(codeId,space);
        }
    }


    public void hideAdForOther(String space) {
        Log.d(TAG,"hideAdForOther:"+space);
        if(null!=listener) {
            listener.HideAdForOther(space,this);
        }
    }


    @Override
    public String getShowType(){
        if(curShow==null){
            // An empty type makes AdManager's banner-on-banner check false.
            return "";
        }
        return curShow.type;
    }


    @Override
    public void onHideAd(IAdBase adBase) {
        Log.d(TAG,"onHideAd:"+((CSJAdBase)adBase).space);
        // Only the current ad's close reaches AdManager; stale callbacks from other ad objects are
        // ignored. The cast requires a CSJAdBase.
        if(adBase.equals(curShow)){
            if(null!=listener){
                listener.onHideAd(this);
            }
            curShow = null;
        }
    }

    @Override
    public String getSupplier(){
        return AdSupplier;
    }
}
