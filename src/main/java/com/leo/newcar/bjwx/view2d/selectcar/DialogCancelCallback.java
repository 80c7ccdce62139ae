package com.leo.newcar.bjwx.view2d.selectcar;

import android.content.DialogInterface;

/**
 * 打折对话框的取消: 关闭对话框
 */
public class DialogCancelCallback implements DialogInterface.OnClickListener {
    private final SelectCar activity;

    public DialogCancelCallback(SelectCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
