/*
 * Builds a reward dialog from a raw HashMap whose "item1", "item2" and "item3" values are shown as
 * the boost, shield and bomb counts. Call setOnConfirmListener before build, which reads the
 * listener once.
 */
package com.leo.newcar.bjwx.view2d.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

/**
 * 在线奖励对话框, 列出 item1 (加速), item2 (护盾), item3 (炸弹) 的数量
 */
public class RewardDialog {
    private final Context context;
    private final HashMap items;
    private DialogInterface.OnClickListener onConfirm;

    public RewardDialog(Context context, HashMap items) {
        this.context = context;
        this.items = items;
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.onConfirm = listener;
    }

    public Dialog build() {
        // A missing key prints as the text "null", because concatenating a null value gives that
        // string.
        String message = "加速 ×" + items.get("item1") + "\n护盾 ×" + items.get("item2")
                + "\n炸弹 ×" + items.get("item3");
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("获得神秘礼物")
                .setMessage(message).setPositiveButton("确定", onConfirm).create();
        // Back presses and outside touches cannot close the dialog, so the confirm button is the
        // only way out.
        dialog.setCancelable(false);
        return dialog;
    }
}
