/*
 * Payment report that only writes to the log: request prices and successful order ids are logged,
 * and revenue logging does nothing.
 */
package com.leo.newcar.bjwx.report;

import com.zwenyu.woo3d.util.LogUtil;

public class LoggingPaymentReport extends PaymentReport {
    @Override
    public void logPrice(double amount, String currency) {
        // 无需此功能.
    }

    @Override
    public void logPaymentRequest(String orderId, String productName, double priceRmb, String currency, double giveGold, String payerId) {
        // priceRmb is in fen, so dividing by 100 logs yuan; 600 logs 6.0.
        LogUtil.log("price rmb: " + priceRmb / 100.0);
    }

    @Override
    public void logPaySuccess(String orderId) {
        LogUtil.log("------------------------------------");
        LogUtil.log("pay success, orderId: " + orderId);
        LogUtil.log("------------------------------------");
    }
}
