/*
 * Base activity that opens the SDK's more-games list on creation, unless a subclass overrides
 * shouldShowAds to return false. It also tells Report's activity tracker about each resume and
 * pause.
 */
package com.leo.newcar.bjwx.main;

import android.app.Activity;
import android.os.Bundle;

import com.leo.newcar.bjwx.report.Report;
import com.ralreno.sdk.RalreNoSDKManager;

/**
 * 游戏界面的基类: 创建时显示一次更多游戏列表, 界面的显示和暂停交给数据分析
 */
public class BaseCarActivity extends Activity {

    /**
     * Hook for subclasses; returning false skips the onMore call in onCreate.
     */
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldShowAds()) {
            RalreNoSDKManager.getInstance(this).onMore(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Report.activityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        // The tracker is told before super.onPause, the reverse of onResume, where it runs after
        // super.onResume.
        Report.activityTracker.onPause(this);
        super.onPause();
    }
}
