/*
 * Keeps the application Context in a static field for code such as CarUtils.getScreenType, then
 * starts Report and the fee backend. Call init before getContext, which otherwise returns null.
 */
package com.leo.newcar.bjwx.core;

import android.content.Context;

import com.leo.newcar.bjwx.report.Report;
import com.leo.newcar.bjwx.thridparty.Fee;

/**
 * 游戏全局上下文: 启动数据分析和计费
 */
public class GameContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
        Report.init();
        Fee.initFee(appContext);
    }

    public static Context getContext() {
        return context;
    }
}
