/*
 * Receives WeChat payment results through the shared AppActivity.api, reports one of three strings
 * to AppActivity.pay_resp, then closes.
 */
package com.lanvomex.pkdr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppActivity.api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one rather than the launch
		// intent.
		setIntent(intent);
		AppActivity.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	   	Log.d("wx", "------onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("wx", "------onPayFinish, errCode" + resp.errCode);

		// Any response that is not of the pay type is reported as "failed", and so is any pay
		// error other than user cancel; for example, a pay response with ERR_USER_CANCEL reports
		// "cancel".
		String result = "failed";

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				result = "succeed";
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				result = "cancel";
			}
		}

		AppActivity.pay_resp(result);
		
		finish();
	}
}
