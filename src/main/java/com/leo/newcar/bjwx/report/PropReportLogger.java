/*
 * Prop report that logs each purchase's name, count, unit price and total, and ignores plain count
 * records.
 */
package com.leo.newcar.bjwx.report;

import com.zwenyu.woo3d.util.LogUtil;

public class PropReportLogger extends PropReport {
    @Override
    public void recordPropCount(String propName, int count) {
        // 无需此功能
    }

    @Override
    public void recordPropPurchase(String propName, int count, double price) {
		LogUtil.log("购买道具: " + propName);
        LogUtil.log("道具数目：" + count);
        LogUtil.log("道具单价：" + price);
        // The total is count times unit price; 3 props at 2.0 log 6.0.
        LogUtil.log("道具总价：" + count * price);
	}
}
