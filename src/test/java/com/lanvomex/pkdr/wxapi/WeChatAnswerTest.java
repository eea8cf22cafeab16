/*
 * Robolectric tests that give WXEntryActivity and WXPayEntryActivity intents shaped like the
 * WeChat app's answers. They then check what reaches the game through Game.scripts, the toast that
 * is shown, and whether the entry activity finishes. isAuthPending is a static flag that
 * AppActivity.wxLogin also sets, so each login test sets it explicitly before the answer arrives.
 */
package com.lanvomex.pkdr.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.cocos2dx.javascript.Game;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WeChatAnswerTest {
    @Before
    public void startApp() {
        // Game.start runs AppActivity.onCreate, which sets the static instance that callScript
        // posts through.
        Game.start();
    }

    /** An answer as the WeChat app sends it, with the extras and checksum that the SDK checks. */
    private static Intent answer(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the answer's own fields. The _mmessage extras added after it make the
        // intent look like one that came from the WeChat app.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    private static SendAuth.Resp login(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void loginCodeReachesTheGameOnceWhilePending() {
        WXEntryActivity.isAuthPending = true;
        ActivityController<WXEntryActivity> entry =
                Robolectric.buildActivity(WXEntryActivity.class, answer(login(BaseResp.ErrCode.ERR_OK, "c0de"))).create();
        // The code reaches the script once, quoted by callScript's JSON. Handling it clears the
        // pending flag and finishes the entry activity.
        assertEquals(Collections.singletonList("clickCallBack(\"\",\"\",\"\",\"\",\"\",\"c0de\")"), Game.scripts());
        assertFalse(WXEntryActivity.isAuthPending);
        assertTrue(entry.get().isFinishing());

        // The same answer, given again to the running activity, finds the flag cleared, so the
        // count stays at one and the duplicate is dropped.
        entry.newIntent(answer(login(BaseResp.ErrCode.ERR_OK, "c0de")));
        assertEquals(1, Game.scripts().size());
    }

    @Test
    public void loginCodeIsDroppedWhenNoLoginIsPending() {
        WXEntryActivity.isAuthPending = false;
        // With no login pending, even a successful code is not forwarded.
        Robolectric.buildActivity(WXEntryActivity.class, answer(login(BaseResp.ErrCode.ERR_OK, "c0de"))).create();
        assertTrue(Game.scripts().isEmpty());
    }

    @Test
    public void failedLoginsShowAToastAndFinish() {
        int[] errCodes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        // Each toast text pairs with the error code at the same index and must match the
        // activity's text exactly.
        String[] toasts = {"请求被拒绝", "请求取消", "请求返回"};
        for (int i = 0; i < errCodes.length; i++) {
            WXEntryActivity.isAuthPending = true;
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(login(errCodes[i], null))).create().get();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        // A failed login sends nothing to the script, even while a login was pending.
        assertTrue(Game.scripts().isEmpty());
    }

    @Test
    public void payAnswersReachTheGame() {
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            Robolectric.buildActivity(WXPayEntryActivity.class, answer(resp)).create();
        }
        // The answers come out in loop order: ERR_OK gives succeed, ERR_USER_CANCEL gives cancel
        // and ERR_COMM gives failed.
        assertEquals(Arrays.asList("pay_resp(\"succeed\")", "pay_resp(\"cancel\")", "pay_resp(\"failed\")"), Game.scripts());
    }
}
