/*
 * Outcome of a real-money payment: onSuccess on completion, onFailure with a context and an error
 * code.
 */
package com.leo.newcar.bjwx.thridparty;

import android.content.Context;

/**
 * 付费结果
 */
public interface PayCallback {
    void onSuccess();

    void onFailure(Context context, int code);
}
