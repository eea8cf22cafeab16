/*
 * Builds WeChat share requests for an image or a web page link and sends them through the shared
 * AppActivity.api. Each request gets a transaction id made of a type prefix followed by the
 * current time in milliseconds. Web page shares take their text and thumbnail resource from a
 * ShareContent, which createContent builds once and keeps in a static field.
 */
package com.lanvomex.pkdr.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.cocos2dx.javascript.AppActivity;

public class WXShareHelper {

	/**
	 * Only the first call builds an instance and later calls ignore their arguments, so
	 * createContent("A", …) followed by createContent("B", …) still returns title "A". The cast
	 * holds because only ShareContentImpl is ever stored.
	 */
	public static ShareContentImpl createContent(String title, String description, String url, int thumbResId) {
		if (cachedContent == null) {
			cachedContent = new ShareContentImpl(title, description, url, thumbResId);
		}
		
		return (ShareContentImpl) cachedContent;
	}

	private static String buildTransactionId(final String type) {
		// A null type yields just the millisecond count; otherwise a type such as "webpage"
		// becomes "webpage" followed by that count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	public static void shareBitmap(Bitmap bmp, int scene) {
		WXImageObject imageObject = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;

		// The thumbnail is forced to 150 by 150 whatever the source's aspect ratio, and the
		// caller's bitmap is recycled right after, so it must not be used once this returns.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		msg.thumbData = baos.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("imgshare" + "appdata");
		req.message = msg;
		req.scene = scene;
		AppActivity.api.sendReq(req);
	}

	public static void shareWebpage(ShareContent content, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = content.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = content.getTitle();
		msg.description = content.getDescription();

		Bitmap bmp = BitmapFactory.decodeResource(AppActivity.instance.getResources(), content.getThumbResId());
		// A missing resource only shows a toast; the request is still sent, just without
		// thumbData.
		if(bmp==null){			
			Toast.makeText(AppActivity.instance, "图片不能为空", Toast.LENGTH_SHORT).show();
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			msg.thumbData = baos.toByteArray();			
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		req.scene = scene;
		AppActivity.api.sendReq(req);
	}

	public static class ShareContentImpl extends ShareContent {

		private String title;
		private String description;
		private String url;
		private int thumbResId;

		public ShareContentImpl(final String title, final String description,
				final String url, final int thumbResId) {
			this.title = title;
			this.description = description;
			this.url = url;
			this.thumbResId = thumbResId;
		}

		@Override
		protected String getDescription() {
			return description;
		}

		@Override
		protected String getTitle() {
			return title;
		}

		@Override
		protected String getUrl() {
			return url;
		}

		@Override
		protected int getThumbResId() {
			return thumbResId;
		}
	}

	public abstract static class ShareContent {
		/**
		 * The private constructor limits subclasses to classes nested in WXShareHelper.
		 */
		private ShareContent() {}

		protected abstract String getUrl();
		protected abstract String getTitle();
		protected abstract String getDescription();
		protected abstract int getThumbResId();
	}

	private static ShareContent cachedContent;
}
