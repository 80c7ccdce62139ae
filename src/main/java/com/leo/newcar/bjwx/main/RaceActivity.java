/*
 * Race screen activity whose only code is getGift, which adds five each of boost, shield and bomb
 * to GameData and saves the record at once so the gift outlasts the process.
 */
package com.leo.newcar.bjwx.main;

import android.app.Activity;

import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;

/**
 * 比赛界面. 比赛本身由woo3d引擎运行, 这里没有重建; 只有比赛中购买的道具礼包
 */
public class RaceActivity extends Activity {

    /**
     * 道具礼包: 三种道具各加5个
     */
    public void getGift() {
        GameData.boostCount += 5;
        GameData.shieldCount += 5;
        GameData.bombCount += 5;
        GameManager.saveData(this);
    }
}
