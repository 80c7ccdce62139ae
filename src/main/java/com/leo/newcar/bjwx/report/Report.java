/*
 * Holds the static reporter objects used by the rest of the app and creates them once, chosen by
 * AppConfig.reportSdkType. Until init runs, every reporter field is null, so code such as
 * Fee.purchaseProp that calls Report.propReport needs init first.
 */
package com.leo.newcar.bjwx.report;

import com.leo.newcar.bjwx.config.AppConfig;

/**
 * 数据报告管理
 */
public final class Report {

    private static boolean initialized;

    ///////////////////////////////////////////////////////////////////////////
    // 启动数据分析SDK
    ///////////////////////////////////////////////////////////////////////////
    public static void init() {
        // The flag is set only after creation succeeds, so a failed init can be tried again and
        // repeated calls create nothing new.
        if (!initialized) {
            initSdkByType();
            initialized = true;
        }
    }

    private static void initSdkByType() {
        switch (AppConfig.reportSdkType) {
            case TALKING_GAME:
                createReporters();
                break;
            // Only TALKING_GAME is handled; YOU_MENG lands here and throws.
            default:
                throw new RuntimeException("错误的数据分析SDK类型: " + AppConfig.reportSdkType);
        }
    }

    private static void createReporters() {
        // All six reporters are local no-op or logging implementations.
        activityTracker = new NoOpActivityTracker();
        reportSdk = new NoOpReportSdk();
        paymentReport = new LoggingPaymentReport();
        propReport = new PropReportLogger();
        orderTracker = new PendingOrderTracker();
        dataReport = new NoOpDataReport();
    }

    ///////////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////////

    /**
     * sdk
     */
    public static ReportSdk reportSdk;
    /**
     * activity tracker
     */
    public static ActivityTracker activityTracker;
    /**
     * payment report
     */
    public static PaymentReport paymentReport;
    /**
     * 道具上报
     */
    public static PropReport propReport;
    /**
     * order tracker
     */
    public static OrderTracker orderTracker;

    /**
     * data report
     */
    public static DataReport dataReport;

    public enum ReportSdkType {
        YOU_MENG,
        TALKING_GAME
    }
}
