package com.leo.newcar.bjwx.report;

import android.content.Context;

/**
 * abstract reporter
 */
public abstract class ReportSdk {

    public static String sdkName;

    /**
     * 启动分析sdk
     *
     * @param context context
     */
    public final void initReport(Context context) {
        getChannel(context);
    }

    /**
     * 获取渠道id
     *
     * @param context context
     * @return 渠道id
     */
    protected abstract String getChannel(Context context);

    /**
     * 记录当前在线玩家数量
     *
     * @param count 在线玩家数量
     */
    public abstract void recordCount(int count);

    /**
     * 上报玩家等级
     *
     * @param level 等级
     */
    public abstract void report(int level);
}
