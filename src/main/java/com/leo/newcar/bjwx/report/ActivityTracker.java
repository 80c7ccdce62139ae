/*
 * Abstract hooks that receive an activity's resume and pause events for tracking.
 */
package com.leo.newcar.bjwx.report;

import android.app.Activity;

public abstract class ActivityTracker {
    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);
}
