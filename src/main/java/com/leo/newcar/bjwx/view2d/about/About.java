package com.leo.newcar.bjwx.view2d.about;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于界面
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("关于");
        setContentView(text);
    }
}
