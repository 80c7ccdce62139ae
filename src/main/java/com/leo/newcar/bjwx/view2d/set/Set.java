package com.leo.newcar.bjwx.view2d.set;

import android.app.Activity;

/**
 * 设置界面
 */
public class Set extends Activity {
}
