package com.leo.newcar.bjwx.view2d.store;

import android.app.Activity;

/**
 * 商店界面
 */
public class Store extends Activity {
}
