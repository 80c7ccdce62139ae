/*
 * In-game currency purchase: canPurchase reports whether the buy can proceed, onPurchase carries
 * it out, and onFailure handles a refusal.
 */
package com.leo.newcar.bjwx.thridparty;

import android.content.Context;

/**
 * 游戏币购买道具
 */
public interface PurchaseCallback {
    boolean canPurchase();

    void onPurchase();

    void onFailure(Context context, int code);
}
