/*
 * Confirm handler for the reward dialog: it only dismisses the dialog and does not keep the
 * activity passed to the constructor.
 */
package com.leo.newcar.bjwx.main;

import android.content.DialogInterface;

/**
 * 奖励对话框的确定: 关闭对话框
 */
public class RewardCallback implements DialogInterface.OnClickListener {
    public RewardCallback(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
