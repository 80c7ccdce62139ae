/*
 * Static helpers for car state and the car screens. Ownership and strengthening are membership
 * checks on GameData's id lists, unlockGiftCar adds the gift car once, getScreenType buckets the
 * display's short side, and showNumber replaces a layout's contents with one coloured number.
 */
package com.leo.newcar.bjwx.view2d.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.newcar.bjwx.core.GameContext;
import com.leo.newcar.bjwx.view2d.data.GameData;

/**
 * 车辆状态与选车界面的工具
 */
public class CarUtils {
    /** 礼包赠送的车 */
    private static final int GIFT_CAR = 3;
    /** 赠送的车已解锁, 等待选车界面显示 */
    public static boolean giftCarPending = false;

    public static boolean isOwned(int id) {
        return GameData.ownedCars.contains(id);
    }

    public static boolean isUnlocked(int id) {
        // Unlocked means owned; there is no separate unlock list.
        return isOwned(id);
    }

    public static boolean isStrengthened(int id) {
        return GameData.strengthenedCars.contains(id);
    }

    public static void unlockGiftCar() {
        // The check keeps ownedCars free of duplicates; the change stays in memory until
        // GameManager.saveData runs.
        if (!isOwned(GIFT_CAR)) {
            GameData.ownedCars.add(GIFT_CAR);
        }
    }

    /**
     * 屏幕类型, 按屏幕短边: 480, 640 或 1040
     */
    public static int getScreenType() {
        DisplayMetrics dm = GameContext.getContext().getResources().getDisplayMetrics();
        // Using the shorter side gives the same result in portrait and landscape: 720x1280 has a
        // short side of 720 and returns 640, while 1080x1920 returns 1040.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        if (shortSide <= 480) {
            return 480;
        } else if (shortSide <= 720) {
            return 640;
        }
        return 1040;
    }

    /**
     * 显示数字
     *
     * @param style 1 金币, 2 价格
     */
    public static void showNumber(LinearLayout layout, Context context, int value, int style) {
        layout.removeAllViews();
        TextView text = new TextView(context);
        text.setText(String.valueOf(value));
        // Style 1 draws in yellow; any other value, not only 2, draws in white.
        text.setTextColor(style == 1 ? Color.YELLOW : Color.WHITE);
        layout.addView(text);
    }

    /**
     * 数字视图随界面释放, 这里不持有资源
     */
    public static void release(Context context) {
    }
}
