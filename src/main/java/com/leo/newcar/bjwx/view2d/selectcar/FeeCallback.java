/*
 * Coin purchase of one car. canPurchase compares GameData.money with the price converted to coins,
 * onPurchase deducts the price, unlocks the car and refreshes the balance through SelectCar, and
 * onFailure falls back to a real-money buyCar.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import android.content.Context;

import com.leo.newcar.bjwx.thridparty.PurchaseCallback;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;

/**
 * 金币购车: 金币够时扣除并解锁, 不够时转为人民币购买
 */
public class FeeCallback implements PurchaseCallback {
    private final SelectCar activity;
    private final int index;

    public FeeCallback(SelectCar activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean canPurchase() {
        // Price is in ten-thousand coins, so car 1 at 1088 needs at least 10,880,000 coins; the
        // largest price, 3888, gives 38,880,000, well within int range.
        return GameData.money >= GameManager.cars.get(index).getPrice() * 10000;
    }

    @Override
    public void onPurchase() {
        activity.deductCarPrice();
        activity.onCarChosen(index);
        activity.updateMoney();
    }

    @Override
    public void onFailure(Context context, int code) {
        activity.buyCar(index);
    }
}
