package com.leo.newcar.bjwx.view2d.selectcar;

import android.view.View;

import com.leo.newcar.bjwx.view2d.util.CarUtils;

/**
 * 点击车的图片: 未解锁的车用金币购买
 */
public class ImageClick implements View.OnClickListener {
    private final SelectCar activity;
    private final int carId;
    private final int position;

    public ImageClick(SelectCar activity, int carId, int position) {
        this.activity = activity;
        this.carId = carId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!CarUtils.isUnlocked(carId)) {
            activity.payForCar(position);
        }
    }
}
