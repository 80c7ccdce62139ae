/*
 * Keeps at most one pending order id in a single field, where null means none. Setting stores the
 * id; completing, clearing or flushing empties it; retrying completes the stored order.
 */
package com.leo.newcar.bjwx.report;

import com.zwenyu.woo3d.util.Assert;

public class PendingOrderTracker extends OrderTracker {
    ///////////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////////

    private String orderId;


    public PendingOrderTracker() {
        this.orderId = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // override methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 检查是否有滞留订单，如果有，则清除之。
     */
    @Override
    public void flushPending() {
        if (this.orderId != null) {
        	clearPendingOrder(this.orderId);
        }
    }

    @Override
    public void onOrderStart(String orderId) {
    }

    @Override
    public void onOrderDone(String orderId, String billId) {
        // billId is not kept; completion only empties the slot, so hasPendingOrder turns false.
        this.orderId = null;
    }

    @Override
    public void setPendingOrder(String orderId) {
        this.orderId = orderId;
        onOrderStart(orderId);
    }

    @Override
    public boolean hasPendingOrder() {
        return orderId != null;
    }

    @Override
    public void clearPendingOrder(String orderId) {
        // Clears the slot whichever id is passed, including one that differs from the stored id.
        this.orderId = null;
    }
    
    /**
     * 使用之前保存的订单ID完成订单
     * @param billId 账单id
     */
    @Override
    public void retryPendingOrder(String billId) {
        Assert.notNull(this.orderId);
        // The stored id is checked again so onOrderDone runs only with a real order, which then
        // empties the slot.
        if (this.orderId != null) {
            onOrderDone(this.orderId, billId);
        }
    }

}
