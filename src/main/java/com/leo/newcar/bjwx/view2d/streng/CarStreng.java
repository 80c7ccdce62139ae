/*
 * Strengthen screen that reads the car position from the "index" intent extra, using 0 when it is
 * absent, and shows that car's name from GameManager.cars in a single TextView.
 */
package com.leo.newcar.bjwx.view2d.streng;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.leo.newcar.bjwx.view2d.data.GameManager;

/**
 * 强化界面, 由选车界面带着车的索引 (index) 打开
 */
public class CarStreng extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int index = getIntent().getIntExtra("index", 0);
        TextView text = new TextView(this);
        text.setText("强化：" + GameManager.cars.get(index).getName());
        setContentView(text);
    }
}
