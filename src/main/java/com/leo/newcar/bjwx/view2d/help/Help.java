package com.leo.newcar.bjwx.view2d.help;

import android.app.Activity;

/**
 * 帮助界面
 */
public class Help extends Activity {
}
