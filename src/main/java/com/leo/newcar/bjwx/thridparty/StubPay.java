/*
 * Fee used for the YI_DONG pay type; its doPay ignores the order details and callback and only
 * calls MobilePay.pay().
 */
package com.leo.newcar.bjwx.thridparty;

import android.content.Context;

import com.leo.newcar.bjwx.mobile.MobilePay;

public class StubPay extends Fee {

    StubPay(Context context) {
        super(context);
    }

    @Override
    protected void doPay(String orderId, String productName, int quantity,
                         int priceRmb, String payId, String extraData, PayCallback callback) {
    	MobilePay.pay();
    }
 
}
