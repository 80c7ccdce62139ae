/*
 * Report SDK that does nothing: it returns a null channel and ignores player counts and level
 * reports.
 */
package com.leo.newcar.bjwx.report;

import android.content.Context;

public class NoOpReportSdk extends ReportSdk {

    @Override
    protected String getChannel(Context context) {
        return null;
    }

    @Override
    public void recordCount(int count) {
        
    }

    @Override
    public void report(int level) {
    }
}
