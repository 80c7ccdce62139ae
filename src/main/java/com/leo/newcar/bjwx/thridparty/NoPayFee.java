/*
 * Fee backend that charges nothing: doPay calls the callback's onSuccess at once, then logs the
 * order as paid through Report, so any unlock happens inside the pay request itself.
 */
package com.leo.newcar.bjwx.thridparty;

import android.content.Context;

import com.leo.newcar.bjwx.report.Report;

/**
 * 免费版: 付费请求直接成功
 */
public class NoPayFee extends Fee {

    NoPayFee(Context context) {
        super(context);
    }

    @Override
    protected void doPay(String orderId, String productName, int quantity,
                         int priceRmb, String payId, String extraData, PayCallback callback) {
        callback.onSuccess();
        Report.paymentReport.logPaySuccess(orderId);
    }
}
