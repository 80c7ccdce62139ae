package com.leo.newcar.bjwx.view2d.store;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 商店界面
 */
public class Store extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("商店");
        setContentView(text);
    }
}
