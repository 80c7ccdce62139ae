/*
 * Billing callback that maps a result value of 1 to success and any other value to failure. It
 * records an analytics event and forwards to the PayCallback stored by ShowActivity.start.
 */
package com.leo.newcar.bjwx.thridparty;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.vogins.billing.sdk.VoginsPayCallBack;

//回调实现
public class CallbackPay implements VoginsPayCallBack {

	private ShowActivity callbackclass = null;

	/**
	 * 构造函数
	 * @param code 支付代码
	 * @param callbackclass 回调类的句柄
	 * */
	public CallbackPay(int code,ShowActivity callbackclass) {
		super();
		this.callbackclass = callbackclass;
	}

	// 计费回调
	@Override
	public void voginsPayCallBack(int voginsValue) {

		Log.i("CallbackDemo", "CallBack Value: " + voginsValue);
		// Failure passes code 2, with ShowActivity.ct as the context.
		if (voginsValue == 1) {
			MobclickAgent.onEvent(ShowActivity.ct, "PaySccess");
			ShowActivity.payCallback.onSuccess();
		}else{
			MobclickAgent.onEvent(ShowActivity.ct, "PayFaild");
			ShowActivity.payCallback.onFailure(ShowActivity.ct, 2);
		}

	}

}
