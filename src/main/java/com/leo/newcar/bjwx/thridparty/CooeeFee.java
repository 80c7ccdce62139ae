/*
 * Fee backend that hands the payment to VoginsPay. It first stores the context and the caller's
 * PayCallback in ShowActivity's static fields, through which the result reaches the callback.
 */
package com.leo.newcar.bjwx.thridparty;

import android.content.Context;

import com.vogins.billing.sdk.VoginsPay;

/**
 * 酷鱼计费, 结果由CallbackPay交给ShowActivity.payCallback
 */
public class CooeeFee extends Fee {

    CooeeFee(Context context) {
        super(context);
    }

    @Override
    protected void doPay(String orderId, String productName, int quantity,
                         int priceRmb, String payId, String extraData, PayCallback callback) {
        ShowActivity.ct = context;
        ShowActivity.payCallback = callback;
        // payId must be a decimal integer string; anything else makes Integer.parseInt throw
        // NumberFormatException before VoginsPay.pay is called.
        VoginsPay.pay(context, payId, new CallbackPay(Integer.parseInt(payId), null));
    }
}
