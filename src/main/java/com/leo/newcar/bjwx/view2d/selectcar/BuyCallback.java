/*
 * Real-money result for buying one car: success passes the stored index to SelectCar.onCarChosen,
 * and failure shows a short toast. The failure code is not used.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import android.content.Context;
import android.widget.Toast;

import com.leo.newcar.bjwx.thridparty.PayCallback;

/**
 * 人民币购车的结果
 */
public class BuyCallback implements PayCallback {
    private final SelectCar activity;
    private final int index;

    public BuyCallback(SelectCar activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess() {
        activity.onCarChosen(index);
    }

    @Override
    public void onFailure(Context context, int code) {
        Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
    }
}
