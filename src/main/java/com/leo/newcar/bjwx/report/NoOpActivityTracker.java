/*
 * Activity tracker whose resume and pause hooks do nothing, so tracking calls have no effect.
 */
package com.leo.newcar.bjwx.report;

import android.app.Activity;

public class NoOpActivityTracker extends ActivityTracker {

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }
}
