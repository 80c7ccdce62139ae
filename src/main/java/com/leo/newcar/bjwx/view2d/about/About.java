package com.leo.newcar.bjwx.view2d.about;

import android.app.Activity;

/**
 * 关于界面
 */
public class About extends Activity {
}
