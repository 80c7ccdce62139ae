package com.leo.newcar.bjwx.view2d.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 帮助界面
 */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("帮助");
        setContentView(text);
    }
}
