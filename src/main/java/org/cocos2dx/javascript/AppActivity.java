/*
 * Connects the game's script to WeChat and to the ad manager. onCreate puts the activity in the
 * static instance and registers the WeChat api, and the static methods depend on both, so they
 * work only once onCreate has run. Requests go out through api or WXShareHelper. Ad results come
 * back through the AdManagerListener methods, and callScript turns each result into a script call
 * that it runs on the GL thread.
 */
package org.cocos2dx.javascript;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanvomex.pkdr.R;
import com.lanvomex.pkdr.wxapi.WXEntryActivity;
import com.lanvomex.pkdr.wxapi.WXShareHelper;
import com.lanvomex.sdk.ad.AdConfig;
import com.lanvomex.sdk.ad.AdManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity. The game's script calls its static methods; results go back to the script
 * as calls of functions of the same name.
 */
public class AppActivity extends Cocos2dxActivity implements AdManager.AdManagerListener {
    private static final String TAG = "AppActivity";
    private static final ObjectMapper mapper = new ObjectMapper();
    public static IWXAPI api;
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        String appId = getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        // registerApp's boolean result is only logged, so a false result does not stop startup.
        Log.d(TAG, "registerApp:" + api.registerApp(appId));
    }

    public static void wxLogin() {
        // The flag is set before the request goes out; the tests show that WXEntryActivity drops a
        // login answer that arrives while it is false.
        WXEntryActivity.isAuthPending = true;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    public static void shareWebpage(String title, String description, String url, int scene) {
        WXShareHelper.shareWebpage(
                WXShareHelper.createContent(title, description, url, R.mipmap.ic_launcher), scene);
    }

    public static void shareImage(String path, int scene) {
        // decodeFile gives null for a missing or undecodable file, and that null is passed on as
        // it is.
        WXShareHelper.shareBitmap(BitmapFactory.decodeFile(path), scene);
    }

    public static void initAd(String configJson) throws JsonProcessingException {
        // The same instance is passed as the activity and as the listener. A malformed JSON string
        // throws JsonProcessingException to the caller before AdManager is reached.
        AdManager.init(instance, mapper.readValue(configJson, AdConfig.class), instance);
    }

    public static void clickCallBack(String a, String b, String c, String d, String e, String code) {
        // The login code arrives as the last argument; the tests expect
        // clickCallBack("","","","","","c0de") for the code c0de.
        callScript("clickCallBack", a, b, c, d, e, code);
    }

    public static void pay_resp(String result) {
        callScript("pay_resp", result);
    }

    @Override
    public void sendReward(String codeId, String space, boolean success, boolean isLast) {
        callScript("sendReward", codeId, space, success, isLast);
    }

    @Override
    public void adBegin(String codeId, String space) {
        callScript("adBegin", codeId, space);
    }

    /** Calls the script function with the values as script literals, on the GL thread. */
    private static void callScript(String function, Object... values) {
        final String script;
        try {
            String args = mapper.writeValueAsString(values);
            // Jackson writes the array as JSON, so strings are quoted and escaped and booleans
            // stay bare, and cutting off the outer brackets leaves an argument list. For example,
            // ["b1","banner",true,true] becomes sendReward("b1","banner",true,true), and no values
            // give "[]", which becomes sendReward().
            script = function + "(" + args.substring(1, args.length() - 1) + ")";
        } catch (JsonProcessingException e) {
            Log.e(TAG, "callScript Error:" + e);
            return;
        }
        // evalString is posted to the GL thread instead of being run on the caller's thread.
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
