package com.leo.newcar.bjwx.view2d.set;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 设置界面
 */
public class Set extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("设置");
        setContentView(text);
    }
}
