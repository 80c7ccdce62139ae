package com.leo.newcar.bjwx.report;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * abstract payment report
 */
public abstract class PaymentReport {

    /**
     * 记录收益
     *
     * @param amount   amount, rmb分
     * @param currency 货币种类
     */
    public abstract void logPrice(double amount, String currency);

    /**
     * 在支付请求时打log
     *
     * @param orderId     订单id
     * @param productName 商品名称
     * @param priceRmb    商品价格, rmb分
     * @param currency    货币种类, 'CNY'
     * @param giveGold    赠送的游戏币, 没有就是0
     * @param payerId     计费sdk名称
     */
    public abstract void logPaymentRequest(String orderId, String productName, double priceRmb,
                                           String currency, double giveGold, String payerId);

    /**
     * 支付成功的log
     *
     * @param orderId 订单id
     */
    public abstract void logPaySuccess(String orderId);

    /**
     * 构建流水号
     *
     * @param id id
     * @return order id
     */
    public static String buildOrderId(String id) {
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String orderId = ReportSdk.sdkName + "#" + timeStr + "#" + id;
        return orderId;
    }
}
