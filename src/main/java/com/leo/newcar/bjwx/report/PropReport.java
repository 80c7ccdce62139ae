package com.leo.newcar.bjwx.report;

/**
 * 道具上报
 */
public abstract class PropReport {

    /**
     * 记录获得道具的数量
     *
     * @param propName 道具名称
     * @param count    道具获得的数量
     */
    public abstract void recordPropCount(String propName, int count);

    /**
     * 记录玩家购买道具的产生的交易
     *
     * @param propName 道具名称
     * @param count    道具获得的数量
     * @param price    道具单价
     */
    public abstract void recordPropPurchase(String propName, int count, double price);
}
