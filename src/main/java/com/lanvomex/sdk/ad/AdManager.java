/*
 * Routes the game's show and hide requests across supplier managers that are loaded by class name.
 * A singleton, initialized on the UI thread, builds one IAdManager per configured app id, keyed by
 * supplier, and can preload every configured code id three seconds later. showAd finds a space's
 * entry, tries its suppliers in list order until one accepts, and keeps that manager in curAd.
 * Supplier callbacks come back through the listener methods, which forward rewards to the game,
 * hide the other suppliers and clear curAd when the current ad closes.
 */
package com.lanvomex.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdManager implements IAdManager.IAdManagerListener {
    private static String TAG ="AdManager";
    private static AdManager ins = null;
    public static AdManager Ins(){
        if(ins==null){
            ins = new AdManager();
        }
        return ins;
    }
    private AdManagerListener listener = null;
    private Activity activity;
    private AdConfig config;
    private IAdManager curAd = null;
    private Map<String, IAdManager> adMap = new HashMap<>();

    public interface AdManagerListener {
        void sendReward(String codeId,String space,boolean success,boolean isLast);

        void adBegin(String codeId, String space);
    }

    public static void init(final Activity activity, final AdConfig config, final AdManagerListener listener){
        // Initialization is posted to the UI thread because supplier init reads the activity's
        // window views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Ins().initAd(activity,config,listener);
            }
        });
    }

    public static void ShowAd(String name){
        Log.d(TAG,"ShowAd:"+name);
        Ins().showAd(name);
    }

    public static void HideAd(String name) {
        Log.d(TAG,"HideAd:"+(Ins().curAd!=null)+","+name);
        // curAd is cleared only when the current manager reports that it hid something; a name
        // that doesn't match its showing space leaves curAd set.
        if(Ins().curAd!=null && Ins().curAd.hideAd(name)){
            Ins().curAd = null;
        }
    }

    private IAdManager createAdManager(String className) {
        try {
            File dir = activity.getDir(".", Context.MODE_PRIVATE);
            // The activity's class loader is the parent, so classes bundled in the app resolve
            // through it. Any exception from loading, instantiating or casting is swallowed and
            // gives null, which initAd logs and skips.
            DexClassLoader dexClassLoader = new DexClassLoader(".", dir.getAbsolutePath(), null,
                    activity.getClassLoader());
            Class<?> managerClass = dexClassLoader.loadClass(className);

            return (IAdManager) managerClass.newInstance();
        } catch (Exception e) {
        }
        return null;
    }

    private void initAd(Activity activity, AdConfig config,AdManagerListener listener){
        this.activity = activity;
        this.config = config;
        this.listener = listener;
        for(AdConfig.AdAppId it:config.app){
            // Entries missing a name or an appId are skipped.
            if(it.name==null || it.appId==null){
                continue;
            }
            // The class name comes from the config name; for example, name "CSJ" gives
            // com.lanvomex.sdk.ad.csj.CSJAdManager.
            IAdManager iad = createAdManager(String.format("com.lanvomex.sdk.ad.%s.%sAdManager",it.name.toLowerCase(),it.name));
            if(iad!=null){
                iad.init(this.activity,it.appId,this);
                // userId is quoted but gameId is inserted bare, so userId "u1" and gameId "42"
                // give {"userId":"u1","gameId":42}. Managers are keyed by getSupplier(), so a
                // second entry with the same supplier replaces the first.
                iad.setExtra(String.format("{\"userId\":\"%s\",\"gameId\":%s}",config.userId,config.gameId));
                adMap.put(iad.getSupplier(),iad);
            }
            else
                Log.d(TAG,it.name+" SDK 不存在!");
        }
        if(config.preloading) {
            // The Timer fires on its own thread after 3000 ms, and the preload is posted back to
            // the UI thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preloadingAd();
                        }
                    });
                }
            }, 3000);
        }
    }

    private void preloadingAd(){
        // Groups code ids as supplier -> (codeId -> type). The first type seen for a code id wins:
        // code "c1" listed under a RewardedAd space and then a FullAd space is preloaded only as
        // RewardedAd.
        Map<String,Map<String,String>> adCfg = new HashMap<>();
        for(AdConfig.AdInfo it:config.cfg){
            for(AdConfig.AdCodeInfo sub:it.data){
                String supplier = sub.supplier;
                String codeId = sub.codeId;
                Map<String,String> codes = adCfg.get(supplier);
                if(codes==null){
                    codes = new HashMap<>();
                    adCfg.put(supplier,codes);
                }
                if(!codes.containsKey(codeId)){
                    codes.put(codeId,it.type);
                }
            }
        }
        for(Map.Entry<String,Map<String,String>> it:adCfg.entrySet()){
            IAdManager manager = adMap.get(it.getKey());
            if(manager!=null){
                // Suppliers that have no loaded manager are not preloaded.
                manager.preloadAd(it.getValue());
            }
        }
    }

    private void showAd(String space){
        AdConfig.AdInfo adCfg = config.getAdInfo(space);
        if(null!=adCfg) {
            if(null!=curAd){
                // A banner already current is kept when another banner is asked for, and no reward
                // is sent. Any other current ad is hidden before the new one is tried.
                if(curAd.getShowType().equals("BannerAd") && adCfg.type.equals("BannerAd")){
                    return;
                }
                curAd.hideAd(null);
            }
            // stays true only when no configured supplier has a loaded manager
            boolean noManager = true;
            for (int i = 0; i < adCfg.data.size(); i++) {
                // curAd ends as the last manager tried, which may have refused. It is null if the
                // last listed supplier has none: with [A present but refusing, B missing], curAd
                // is null and nothing is reported.
                curAd = adMap.get(adCfg.data.get(i).supplier);
                if (null == curAd) {
                    continue;
                }
                noManager = false;
                if (curAd.showAd(adCfg.data.get(i).codeId, adCfg.verify, space)) {
                    break;
                }
            }
            // With at least one manager found, the outcome arrives later through the callbacks.
            // Only an unknown space or a space with no loaded manager sends an immediate failed
            // final reward.
            if(!noManager){
                if(null!=curAd){
                    HideAdForOther(space,curAd);
                }
                return;
            }
        }
        sendReward("", space,false, true);
    }

    @Override
    public void sendReward(String codeId,String space,boolean success,boolean isLast){
        // Reports are dropped if init never supplied a listener.
        if(null!=listener) {
            Log.d(TAG,"sendReward:"+codeId+","+success+","+space);
            listener.sendReward(codeId, space, success, isLast);
        }
    }

    @Override
    public void adBegin(String codeId,String space){
        if(null!=listener) {
            listener.adBegin(codeId, space);
        }
    }

    @Override
    public void HideAdForOther(String space,IAdManager curAd){
        Log.d(TAG,"HideAdForOther:"+space);
        if(config.getAdInfo(space)==null){
            sendReward("",space,false,true);
            return;
        }
        this.curAd = curAd;
        for(Map.Entry<String, IAdManager> it:adMap.entrySet()){
            if(!it.getValue().equals(curAd)){
                Log.d(TAG,"hideAdForOther:"+space);
                it.getValue().hideAd(null);
            }
        }
    }

    @Override
    public void onHideAd(IAdManager iAdManager){
        Log.d(TAG,"onHideAd");
        // Only the current manager's close clears curAd; late closes from others are ignored.
        if(iAdManager.equals(curAd)){
            curAd = null;
        }
    }
}
