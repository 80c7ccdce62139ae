/*
 * Builds the discount purchase dialog for one car. The setters store the two button listeners, and
 * create reads the car at index from GameManager.cars for the message and icon. Set both listeners
 * before calling create, because create uses whatever is stored at that moment; a null listener
 * leaves that button only closing the dialog.
 */
package com.leo.newcar.bjwx.view2d.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.leo.newcar.bjwx.car.Car;
import com.leo.newcar.bjwx.view2d.data.GameManager;

/**
 * 打折购车对话框
 */
public class CarDialogBuilder {
    private final Context context;
    private DialogInterface.OnClickListener showCallback;
    private DialogInterface.OnClickListener cancelCallback;

    public CarDialogBuilder(Context context) {
        this.context = context;
    }

    public void setShowCallback(DialogInterface.OnClickListener callback) {
        this.showCallback = callback;
    }

    public void setCancelCallback(DialogInterface.OnClickListener callback) {
        this.cancelCallback = callback;
    }

    public Dialog create(int index) {
        // index is a list position in GameManager.cars; a value out of range throws
        // IndexOutOfBoundsException.
        Car car = GameManager.cars.get(index);
        return new AlertDialog.Builder(context).setTitle("限时折扣")
                .setMessage("特惠购买" + car.getName() + "，是否购买？")
                .setIcon(car.getImageRes())
                .setPositiveButton("购买", showCallback)
                .setNegativeButton("取消", cancelCallback).create();
    }
}
