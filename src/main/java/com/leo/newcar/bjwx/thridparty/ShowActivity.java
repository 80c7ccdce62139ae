/*
 * Runs one SMS purchase at a time as its own activity, keeping all purchase state in static
 * fields. start stores the product, pay id and callback, then launches the activity only while
 * sact is null. initPay must run first to start SDK init. onCreate either orders at once when init
 * is done, or shows a progress dialog and sets IAPListener.needPay so a later successful init
 * calls payAgain to relaunch. Success arrives through mHandlerUpdate and goes to payCallback or
 * onBuyFinish; the handler, payAgain, showInitError and onBuyFinish reset sact so start can run
 * again.
 */
package com.leo.newcar.bjwx.thridparty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.leo.newcar.bjwx.main.MainActivity;
import com.leo.newcar.bjwx.main.RaceActivity;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.leo.newcar.bjwx.view2d.selectcar.SelectCar;
import com.leo.newcar.bjwx.view2d.selectmap.SelectMap;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONException;

public class ShowActivity extends Activity {
	public static IAPListener mListener;
	public static SMSPurchase purchase;
	public static Handler mHandlerUpdate;
	/**
	 * Non-null while a purchase activity is open; start does nothing until it is null again.
	 */
	public static Context sact = null;
	private static ProgressDialog mProgressDialog;		// 提示对话框
	public static Context ct;
	public static RaceActivity mRace;
	public static String productName;
	public static String productDesc;
	public static int priceRmb;
	public static int quantity;
	public static String payId;
	public static String extraData;
	public static PayCallback payCallback;
	public static boolean bPaySure=false;//用户是否确定要支付
	
	public static void start(Context context,
			String productName,
			String productDesc,
			int priceRmb,
			int quantity,
			String payId,
			String extraData,
			PayCallback payCallback){
		if(sact == null){
			// Stored statically because the new activity, its handler and IAPListener read these
			// values instead of Intent extras.
			ShowActivity.ct = context;
			ShowActivity.productName = productName;
			ShowActivity.productDesc = productDesc;
			ShowActivity.priceRmb = priceRmb;
			ShowActivity.quantity = quantity;
			ShowActivity.payId = payId;
			ShowActivity.extraData = extraData;
			ShowActivity.payCallback = payCallback;
			Intent intent = new Intent(context, ShowActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the caller's context need not be an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			MobclickAgent.onEvent(ShowActivity.ct, "startPay");
		}
		
	}
	public static boolean bDoublePay = false;
	public static boolean bBackgroundPay = false;
	public static boolean bPayDemo = false;
	/**
	 * Set by showInitError; once true, onCreate fails straight away instead of waiting for init.
	 */
	private static boolean bInitFaild = false;
	public static void initPay(Context context)
	{
		mListener = new IAPListener(context);
		purchase = SMSPurchase.getInstance();// 获取单例
		// The init outcome is delivered to mListener's onInitFinish.
		purchase.setAppInfo("YOUR_MM_APP_ID",
				"YOUR_MM_APP_KEY", 1);
		purchase.smsInit(context, mListener);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded first so start refuses a second launch while this purchase is running.
		sact = this;
		 if(bPayDemo){
			payDemo();
		 }
		 else{
			// Created on the main thread here, so a success sent by IAPListener is handled there.
			mHandlerUpdate = new Handler() {
				public void handleMessage(Message msg) {
					// pid is the zero-based pay index; for example, payId "19" gives 18.
					int pid = Integer.parseInt(payId);
					pid = pid - 1;
					MobclickAgent.onEvent(ct, "PaySccess");
					// A supplied callback takes the result; without one, onBuyFinish applies the
					// reward itself.
					if(payCallback==null){
						onBuyFinish(pid);
					}else{
						payCallback.onSuccess();
					}
					finish();
					sact=null;
					
				}
			};
			System.out.println("@@@pay start");
						
			mProgressDialog = new ProgressDialog(this);		// 创建进度对话框
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage("正在初始化计费，请稍后...");
			
			// 计费点, 按 payId - 1 取值
			String[] paycodes = {
					"YOUR_PAYCODE_01",
					"YOUR_PAYCODE_02",
					"YOUR_PAYCODE_03",
					"YOUR_PAYCODE_04",
					"YOUR_PAYCODE_05",
					"YOUR_PAYCODE_06",
					"YOUR_PAYCODE_07",
					"YOUR_PAYCODE_07",
					"YOUR_PAYCODE_08",
					"YOUR_PAYCODE_12",
					"YOUR_PAYCODE_12",
					"YOUR_PAYCODE_09",
					"YOUR_PAYCODE_11",
					"YOUR_PAYCODE_11",
					"YOUR_PAYCODE_11",
					"YOUR_PAYCODE_12",
					"YOUR_PAYCODE_12",
					"YOUR_PAYCODE_10",
					"YOUR_PAYCODE_11",
					"YOUR_PAYCODE_11",
					"YOUR_PAYCODE_11",
					"YOUR_PAYCODE_13",
					"YOUR_PAYCODE_14",
					"YOUR_PAYCODE_07",
					"YOUR_PAYCODE_16",
					"YOUR_PAYCODE_09",
					"YOUR_PAYCODE_16"
			};
			
			// payId must parse as an integer from 1 to 27, the array length; otherwise parseInt or
			// the array index throws.
			System.out.println("@@@pay id= " + Integer.parseInt(payId) + paycodes[Integer.parseInt(payId) - 1]);
			
			// Before init succeeds, the order is deferred: needPay tells onInitFinish to call
			// payAgain, which restarts this activity through start.
			if (!IAPListener.isInitFinish)
			{
				if(bInitFaild){
					showInitError();
				}
				else{
					if(!mProgressDialog.isShowing())
						mProgressDialog.show();
					IAPListener.needPay = true;
				}
			}
			else {
				if(!mProgressDialog.isShowing())
					mProgressDialog.show();
				// A new listener bound to this activity is used for the order, so billing results
				// use this activity as their context.
				mListener = new IAPListener(this);
				purchase = SMSPurchase.getInstance();// 获取单例

				MobileAgent.onEvent(ShowActivity.sact, "startpay"+ShowActivity.payId);
				// Orders the pay code at index payId - 1; for example, payId "03" uses the third
				// entry.
				purchase.smsOrder(this, paycodes[Integer.parseInt(payId) - 1], mListener);
			}
		 }
	}

	/**
	 * Demo mode grants success without ordering through the SDK, using the same
	 * callback-or-onBuyFinish choice as the handler.
	 */
	void payDemo(){
		int pid = Integer.parseInt(payId);
		pid = pid - 1;
		Toast.makeText(ct, "消费成功", Toast.LENGTH_SHORT).show();
		MobclickAgent.onEvent(ct, "PaySccess");
		if(payCallback==null){
			onBuyFinish(pid);
		}else{
			payCallback.onSuccess();
		}
		finish();
	}
	
	/**
	 * 继续支付
	 */
	public static void payAgain(){
		// sact is finished and nulled first because start only launches when sact is null.
		dismissProgressDialog();
		if (sact != null) {
			((Activity)sact).finish();
			sact = null;
		}
		start(ct, productName, productDesc, priceRmb, quantity, payId, extraData, payCallback);
		
	}

	/**
	 * 显示计费错误
	 */
	public static void showInitError(){
		
		dismissProgressDialog();
		if (sact != null) {
			Toast.makeText(ct, "初始化计费失败", Toast.LENGTH_SHORT).show();
			((Activity)sact).finish();
			sact = null;
		}
		// Remembered so later purchases fail in onCreate without waiting for init.
		ShowActivity.bInitFaild = true;
	}
	
	/**
	 * 处理购买完成
	 * 
	 * @param payIndex 计费点序号
	 */
	void onBuyFinish(int payIndex) {

		dismissProgressDialog();
		if (sact != null) {
			((Activity)sact).finish();
			sact = null;
		}
		// Indices without a case are ignored. Each handled case needs ct to be the matching
		// activity type, or the cast throws ClassCastException.
		switch (payIndex) {
		default:
			break;
			
		// Index 18, from payId "19", adds one instant speed item, saves it and refreshes the
		// SelectMap item display.
		case 18:
			Toast.makeText(ShowActivity.ct, "消费成功，获得瞬间加速X1", Toast.LENGTH_SHORT).show();
			GameData.instantSpeedCount++;
			GameManager.saveData(this);
			((SelectMap)ShowActivity.ct).initBuyItem();
			break;
		case 19:
			Toast.makeText(ShowActivity.ct, "消费成功，获得雷神爆弹X1", Toast.LENGTH_SHORT).show();
			GameData.thunderBombCount++;
			GameManager.saveData(this);
			((SelectMap)ShowActivity.ct).initBuyItem();
			break;
		case 20:
			Toast.makeText(ShowActivity.ct, "消费成功，获得超级导弹X1", Toast.LENGTH_SHORT).show();
			GameData.superMissileCount++;
			GameManager.saveData(this);
			((SelectMap)ShowActivity.ct).initBuyItem();
			break;
		case 21:
			try {
				((MainActivity)ShowActivity.ct).buySuccess();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 22:
			Toast.makeText(ShowActivity.ct, "消费成功", Toast.LENGTH_SHORT).show();
			((MainActivity)ShowActivity.ct).buyItemSuccess();
			break;
		case 23:
		// Indices 23 to 25 pass 0 to 2 to SelectCar.onPaySuccess; payId "25" gives index 24 and
		// passes 1.
		case 24:
		case 25:
			Toast.makeText(ShowActivity.ct, "消费成功 ", Toast.LENGTH_SHORT).show();
			
				try {
					((SelectCar)ShowActivity.ct).onPaySuccess(payIndex - 23);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			break;
		case 26:
			Toast.makeText(ShowActivity.ct, "消费成功", Toast.LENGTH_SHORT).show();
			((RaceActivity)ShowActivity.ct).getGift();
			
			break;
		}
	}
	
	/**
	 * 关闭进度对话框
	 */
	public static void dismissProgressDialog() {
		// The dialog exists only after a non-demo onCreate, hence the null check.
		if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
			mProgressDialog.dismiss();
		}
	}
}
