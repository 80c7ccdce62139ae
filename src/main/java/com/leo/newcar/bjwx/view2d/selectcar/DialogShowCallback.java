/*
 * Buy handler for the discount dialog. It keeps the SelectCar and the car index and calls buyCar
 * for that car, whatever button index is passed.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import android.content.DialogInterface;

/**
 * 打折对话框的购买: 购买这辆车
 */
public class DialogShowCallback implements DialogInterface.OnClickListener {
    private final SelectCar activity;
    private final int index;

    public DialogShowCallback(SelectCar activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.buyCar(index);
    }
}
