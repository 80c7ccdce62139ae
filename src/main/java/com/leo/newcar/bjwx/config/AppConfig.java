package com.leo.newcar.bjwx.config;

import com.leo.newcar.bjwx.report.Report;
import com.leo.newcar.bjwx.thridparty.Fee;

/**
 * 游戏配置
 */
public class AppConfig {
    /**
     * 调试版本: 打开断言和调试菜单
     */
    public static boolean debug = false;
    /**
     * 数据分析sdk
     */
    public static Report.ReportSdkType reportSdkType = Report.ReportSdkType.TALKING_GAME;
    /**
     * 计费sdk
     */
    public static Fee.PaySdkType payType = Fee.PaySdkType.MM;
    /**
     * 关闭时付费请求直接成功
     */
    public static boolean payEnabled = true;
    /**
     * 完整版; 发布的是试玩版
     */
    public static boolean fullVersion = false;
}
