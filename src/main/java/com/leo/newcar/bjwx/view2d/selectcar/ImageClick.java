/*
 * Click handler on a car image. Only when the image's position is the selected GameData.carIndex
 * and its carId is not owned does it start a purchase through SelectCar.payForCar; any other click
 * does nothing.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import android.view.View;

import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.util.CarUtils;

/**
 * 点击车的图片: 选中的车未解锁时用金币购买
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
        if (position == GameData.carIndex && !CarUtils.isUnlocked(carId)) {
            activity.payForCar(position);
        }
    }
}
