/*
 * Abstract contract for tracking one in-flight order: set or clear a pending order id, check for
 * it, and complete, retry or flush it.
 */
package com.leo.newcar.bjwx.report;

public abstract class OrderTracker {
    public abstract void flushPending();

    public abstract void onOrderStart(String orderId);

    public abstract void onOrderDone(String orderId, String billId);

    public abstract void setPendingOrder(String orderId);

    public abstract boolean hasPendingOrder();

    public abstract void clearPendingOrder(String orderId);

    public abstract void retryPendingOrder(String billId);
}
