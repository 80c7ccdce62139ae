/*
 * SMS fee backend. Construction calls ShowActivity.initPay with the context, and each doPay passes
 * the full order details and callback to ShowActivity.start, which completes the payment.
 */
package com.leo.newcar.bjwx.thridparty;

import android.content.Context;

/**
 * MM短信计费, 由ShowActivity完成
 */
public class MmFee extends Fee {

    MmFee(Context context) {
        super(context);
        ShowActivity.initPay(context);
    }

    @Override
    protected void doPay(String orderId, String productName, int quantity,
                         int priceRmb, String payId, String extraData, PayCallback callback) {
        ShowActivity.start(context, productName, orderId, priceRmb, quantity, payId, extraData, callback);
    }
}
