/*
 * Click handler for the exit dialog's confirm button; it finishes the MainActivity it was built
 * with, whatever button index is passed.
 */
package com.leo.newcar.bjwx.main;

import android.content.DialogInterface;

/**
 * 退出对话框的确定: 结束游戏
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
