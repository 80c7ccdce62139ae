/*
 * Map selection screen whose only view is a TextView listing the three map item counts from
 * GameData. initBuyItem rereads the counts on each call and needs onCreate to have created the
 * view first; otherwise it throws NullPointerException.
 */
package com.leo.newcar.bjwx.view2d.selectmap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.leo.newcar.bjwx.view2d.data.GameData;

/**
 * 选地图界面, 显示三种地图道具的数量
 */
public class SelectMap extends Activity {
    private TextView items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new TextView(this);
        setContentView(items);
        initBuyItem();
    }

    public void initBuyItem() {
        items.setText("瞬间加速 ×" + GameData.instantSpeedCount + "  雷神爆弹 ×"
                + GameData.thunderBombCount + "  超级导弹 ×" + GameData.superMissileCount);
    }
}
