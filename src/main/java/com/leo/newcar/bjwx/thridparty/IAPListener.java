/*
 * Receives init and billing results from the SMS purchase SDK and drives ShowActivity through its
 * static state. A successful init can resume a deferred purchase, a successful bill triggers
 * ShowActivity's handler, and a failed bill reports failure and closes the purchase screen.
 */
package com.leo.newcar.bjwx.thridparty;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class IAPListener implements OnSMSPurchaseListener {
	private Context context;
	
	/**
	 * Set once init reports code 1000; ShowActivity.onCreate orders directly only when this is
	 * true.
	 */
	public static boolean isInitFinish=false;
	
	/**
	 * Set by ShowActivity.onCreate when a purchase starts before init has finished, so
	 * onInitFinish restarts it through payAgain.
	 */
	public static boolean needPay = false;
	public IAPListener(Context context) {
		this.context = context;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d("@@@", "onInitFinish, status code = " + code);
		if (code == 1000) {
			isInitFinish = true;//初始化成功
			if(needPay==true){
				ShowActivity.payAgain();
			}
			needPay = false;
			
		}
		else{
			ShowActivity.showInitError();
		}
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		Log.d("@@@", "onBillingFinish, status code = " + code);

		// Codes 1001 and 1214 count as success. The result is handled in ShowActivity's handler,
		// which runs on the thread that created it in onCreate.
		if (code == 1001
			||
			code == 1214) {
			MobileAgent.onEvent(context, "PayOK"+ShowActivity.payId);
			ShowActivity.mHandlerUpdate.sendEmptyMessageDelayed(0, 0);
		} else {
			MobclickAgent.onEvent(context, "PayFaild");
			MobileAgent.onEvent(context, "PayFaild"+ShowActivity.payId);
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			if (ShowActivity.payCallback != null) {
				ShowActivity.payCallback.onFailure(context, 2);
			}
			ShowActivity.dismissProgressDialog();
			// Finishing the screen and nulling sact lets ShowActivity.start launch a new purchase
			// later.
			if (ShowActivity.sact != null) {
				((Activity)ShowActivity.sact).finish();
				ShowActivity.sact = null;
			}
		}

	}
}
