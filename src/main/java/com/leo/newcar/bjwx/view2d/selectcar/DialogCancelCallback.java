/*
 * Cancel handler for the discount dialog: it dismisses the dialog and does not keep the SelectCar
 * passed in.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import android.content.DialogInterface;

/**
 * 打折对话框的取消: 关闭对话框
 */
public class DialogCancelCallback implements DialogInterface.OnClickListener {
    public DialogCancelCallback(SelectCar activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
