/*
 * Handles WeChat callbacks routed to this activity and passes a successful login code to
 * AppActivity.clickCallBack. onCreate and onNewIntent give the intent to the shared
 * AppActivity.api, which calls back onReq or onResp, and both of those finish the activity. A
 * successful response is forwarded only while the static isAuthPending flag is true.
 */
package com.lanvomex.pkdr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static boolean isAuthPending=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	Log.d("wx1", "------onCreate-----");
		super.onCreate(savedInstanceState);
		//微信登录
		try
		{
			AppActivity.api.handleIntent(this.getIntent(), this);
			// Cleared once the launch intent is handled, so later launches forward nothing until
			// the flag is set true again.
			isAuthPending=false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
    	Log.d("wx2", "------onNewIntent-----");
		super.onNewIntent(intent);
		//微信登录
		AppActivity.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("wx2", "------onReq-----");
		finish();
	}

	@Override
	public void onResp(BaseResp sendResp) {
    	Log.d("wx1", "------onResp-----"+sendResp.errCode);
		String result;
		switch (sendResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "请求被拒绝";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "请求取消";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_OK:
				//获取授权
				System.out.println("sendResp.code:");
				if (isAuthPending)
				{
					// The cast relies on the pending request having been a SendAuth login.
					SendAuth.Resp resp = (SendAuth.Resp) sendResp;
					String wx_code=resp.code;
					if(!"".equals(wx_code)){
						//code字段，不为空，则表明登录成功
			        	Log.d("wx", "------请求成功-----");					
						// Cleared before the callback, so each time the flag is set true at most
						// one code is forwarded; the code goes in the sixth argument, with the
						// other five empty.
						isAuthPending=false;
						AppActivity.clickCallBack("", "", "", "", "", wx_code);
					}
				}
				break;
			default:
				result = "请求返回";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				break;
		}
        Log.d("wx1", "------finish-----"+sendResp.errCode);
		finish();
	}
}
