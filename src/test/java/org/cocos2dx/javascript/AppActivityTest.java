/*
 * Robolectric tests of AppActivity's static WeChat methods. Each test starts the activity with
 * Game.start, calls one method, then takes the intent the app broadcast or started from the
 * Robolectric application. It reads that intent back with the SDK's request classes, so each check
 * sees what the WeChat app would receive.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvomex.pkdr.R;
import com.lanvomex.pkdr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startCreatesAndRegistersTheWeChatApi() {
        AppActivity activity = Game.start();
        assertSame(activity, AppActivity.instance);
        assertNotNull(AppActivity.api);
        // The first broadcast after start is the registration, and its content carries the app id
        // from the resources.
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("weixin://registerapp?appid=" + activity.getString(R.string.wx_app_id),
                register.getStringExtra("_mmessage_content"));
    }

    @Test
    public void loginSendsAnAuthRequestToWeChat() {
        Game.start();
        // The flag is cleared first, so the assertion proves that wxLogin set it.
        WXEntryActivity.isAuthPending = false;
        AppActivity.wxLogin();
        assertTrue(WXEntryActivity.isAuthPending);
        // The last activity started is the auth request, addressed to the WeChat app's package.
        Intent sent = Game.sentToWeChat();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent.getExtras()).scope);
    }

    @Test
    public void webpageShareCarriesThePageAndTheAppIcon() {
        Game.start();
        AppActivity.shareWebpage("title", "description", "https://example.com/game", SendMessageToWX.Req.WXSceneTimeline);
        SendMessageToWX.Req req = new SendMessageToWX.Req(Game.sentToWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("title", req.message.title);
        assertEquals("https://example.com/game", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The thumbnail comes from the launcher icon that shareWebpage passes, and it decodes 96
        // pixels wide.
        assertEquals(96, thumb.getWidth());
    }

    @Test
    public void imageShareCarriesTheImageAndASmallThumbnail() throws Exception {
        Game.start();
        File file = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 400×300 PNG is written to disk so that shareImage has a file to decode.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppActivity.shareImage(file.getPath(), SendMessageToWX.Req.WXSceneSession);
        SendMessageToWX.Req req = new SendMessageToWX.Req(Game.sentToWeChat().getExtras());
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        assertEquals(400, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The image keeps its 400-pixel width, but the thumbnail comes out 150 by 150 from a 4:3
        // source, so it is scaled to a fixed square.
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
    }
}
