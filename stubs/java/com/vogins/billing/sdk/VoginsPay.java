// Stand-in for the Vogins billing SDK's pay call: it answers unpaid (any value but 1).
package com.vogins.billing.sdk;

import android.content.Context;

public class VoginsPay {
	public static final int UNPAID = 0;

	public static void pay(Context context, String payCode, VoginsPayCallBack callBack) {
		callBack.voginsPayCallBack(UNPAID);
	}
}
