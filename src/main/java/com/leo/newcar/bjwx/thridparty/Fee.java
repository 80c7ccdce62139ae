/*
 * Billing front end: initFee builds one Fee subclass, chosen by AppConfig.payType, and keeps it as
 * the singleton that getInstance returns. requestPay builds an order id, logs and reports the
 * request, then either succeeds at once when payment is disabled or hands off to the subclass's
 * doPay. purchaseProp reports a prop purchase when the caller's callback allows it. Report.init
 * must have run first, because both paths use Report's static reporters.
 */
package com.leo.newcar.bjwx.thridparty;

import android.content.Context;

import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.report.PaymentReport;
import com.leo.newcar.bjwx.report.Report;
import com.zwenyu.woo3d.util.Assert;
import com.zwenyu.woo3d.util.LogUtil;

/**
 * 计费sdk
 */
public abstract class Fee {

    /**
     * 计费单例
     */
    private static Fee instance;
    /**
     * Context passed to failure callbacks in purchaseProp; setContext can swap it after
     * construction.
     */
    protected Context context;

    /**
     * Package-private, so subclasses must live in this package.
     */
    Fee(Context context) {
        this.context = context;
    }

    /**
     * Implemented by each billing subclass. requestPay calls it only when AppConfig.payEnabled is
     * true, with priceRmb in fen.
     */
    protected abstract void doPay(String orderId, String productName,
                                  int quantity, int priceRmb, String payId, String extraData,
                                  PayCallback callback);

    public static Fee getInstance() {
        // Throws instead of returning null when initFee has not yet created an instance.
        if (instance == null) {
            throw new RuntimeException("should call Fee.createSingleton()first!");
        }
        return instance;
    }

    /**
     * Turns the pay type into the payer name passed to the payment report; for example, MM gives
     * "MM".
     */
    private String getSdkName(PaySdkType type) {
        String sdkName;
        switch (type) {
            case NO_PAY:
                sdkName = "免费";
                break;
            case COOEE:
                sdkName = "kuyu";
                break;
            case LIAN_TONG:
                sdkName = "联通";
                break;
            case YI_DONG:
                sdkName = "移动";
                break;
            case MM:
                sdkName = "MM";
                break;
            default:
                throw new RuntimeException("错误的计费SDK类型:  " + type);
        }

        return sdkName;
    }

    /**
     * 初始化计费
     *
     * @param context 上下文
     */
    public static void initFee(Context context) {
        // Creates the instance only once, so later calls keep the first choice even if
        // AppConfig.payType changes.
        if (instance == null) {
            createSingleton(context);
        }
    }

    private static void createSingleton(Context context) {
        switch (AppConfig.payType) {
            case NO_PAY: {
                instance = new NoPayFee(context);
                break;
            }
            case COOEE: {
                instance = new CooeeFee(context);
                break;
            }
            // No instance is assigned here, so instance stays null and getInstance throws
            // afterwards.
            case LIAN_TONG: {
                // 不创建实例
                break;
            }
            case YI_DONG: {
                instance = new StubPay(context);
                break;
            }

            case MM: {
                instance = new MmFee(context);
                break;
            }
            default: {
                throw new RuntimeException("错误的计费包类型：" + AppConfig.payType);
            }
        }
        Assert.notNull(instance);
    }

    ///////////////////////////////////////////////////////////////////////////
    // interface methods
    ///////////////////////////////////////////////////////////////////////////
    public final void purchaseProp(String propName, int propNum,
                                   double singlePrice, PurchaseCallback callback) {
        // The callback decides whether the purchase may go ahead. Only then is it reported and
        // onPurchase called; otherwise onFailure gets code 7.
        if (callback.canPurchase()) {
            Report.propReport.recordPropPurchase(propName, propNum, singlePrice);
            callback.onPurchase();
        } else {
            callback.onFailure(context, 7);
        }
    }

    /**
     * 付费请求
     *
     * @param productName 产品名称
     * @param quantity    产品数量
     * @param priceRmb    人民币分
     * @param payId       计费点id
     * @param extraData   额外数据
     * @param callback    支付回调 @see PayCallback
     */
    public final void requestPay(String productName, int quantity,
                                 int priceRmb, String payId, String extraData, PayCallback callback) {
        int giveGold = 0;
        // payId must not be null, or equals throws NullPointerException. payId "01" records
        // 6000000 bonus game currency in the report; any other payId records 0.
        if (payId.equals("01")) {
            giveGold = 6000000;
        }
        // The order id joins ReportSdk.sdkName, the current time and payId with '#'.
        String orderId = PaymentReport.buildOrderId(payId);

        String payerId = getSdkName(AppConfig.payType);
        LogUtil.log("---------------------------------------");
        LogUtil.log("pay request, orderId: " + orderId);
        LogUtil.log("pay request, price rmb: " + priceRmb);
        LogUtil.log("pay request, currency type: " + "CNY");
        LogUtil.log("pay request, give gold: " + giveGold);
        LogUtil.log("pay request, sdk type: " + payerId);
        LogUtil.log("---------------------------------------");
        Report.paymentReport.logPaymentRequest(orderId, productName,
                priceRmb, "CNY", giveGold, payerId);
        // With payment disabled, the callback succeeds at once and the success is reported, so
        // doPay is never reached.
        if (!AppConfig.payEnabled) {
            callback.onSuccess();
            Report.paymentReport.logPaySuccess(orderId);
        } else {
            // Delegates to the singleton's doPay rather than this object's, so the singleton must
            // exist.
            instance.doPay(orderId, productName, quantity, priceRmb, payId, extraData, callback);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public enum PaySdkType {
        /**
         * 免费
         */
        NO_PAY,

        /**
         * 酷鱼计费
         */
        COOEE,

        /**
         * 联通
         */
        LIAN_TONG,

        /**
         * 移动
         */
        YI_DONG,
        /**
         * Mm
         */
        MM
    }
}
