/*
 * Debug options menu with a single item. createMenu adds the item, and onItemSelected shows the
 * player's money, owned car ids and the three item counts from GameData in a long toast.
 */
package com.leo.newcar.bjwx.main;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.leo.newcar.bjwx.view2d.data.GameData;

/**
 * 调试菜单, 只在调试版本中创建
 */
public class OptionsMenuHelper {
    private static final int ITEM_PLAYER_DATA = 1;

    public boolean createMenu(Menu menu) {
        menu.add(Menu.NONE, ITEM_PLAYER_DATA, Menu.NONE, "玩家数据");
        return true;
    }

    public boolean onItemSelected(MenuItem item, Activity activity) {
        // Any other item id returns false, so the activity's other menu handling can take it.
        if (item.getItemId() != ITEM_PLAYER_DATA) {
            return false;
        }
        Toast.makeText(activity, "金币: " + GameData.money + " 车辆: " + GameData.ownedCars
                + " 加速: " + GameData.boostCount + " 护盾: " + GameData.shieldCount
                + " 炸弹: " + GameData.bombCount, Toast.LENGTH_LONG).show();
        return true;
    }
}
