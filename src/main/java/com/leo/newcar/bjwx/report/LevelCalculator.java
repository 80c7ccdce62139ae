/*
 * Derives map and car level numbers for reporting from the shared GameData map index and the
 * CarUtils owned and unlocked checks.
 */
package com.leo.newcar.bjwx.report;

import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.util.CarUtils;

/**
 * 上报用
 */
public class LevelCalculator {
    /**
     * 计算地图等级
     *
     * @return 地图等级
     */
    public static int calcMapLevel() {
        int reportLevel = 1;
        int ownedBonus = CarUtils.isOwned(GameData.mapIndex) ? 1 : 0;
        // Indices other than 1 to 3 keep the base of 1, and owning the map adds one. For example,
        // index 3 owned gives 7 + 1 = 8.
        switch (GameData.mapIndex) {
            case 1:
                reportLevel = 5;
                break;
            case 2:
                reportLevel = 3;
                break;
            case 3:
                reportLevel = 7;
                break;
        }
        return ownedBonus + reportLevel;
    }

    /**
     * 计算汽车等级, 满足的最后一个条件决定等级
     *
     * @return car level
     */
    public static int calcCarLevel() {
        // Each check overrides the one before it, so the last condition met wins. Owning car 0 and
        // unlocking car 1 without owning it gives 5, whatever car 2's state.
        int levelIndex = 1;
        if (CarUtils.isOwned(0)) {
            levelIndex = 2;
        }
        if (CarUtils.isUnlocked(2)) {
            levelIndex = 3;
        }
        if (CarUtils.isOwned(2)) {
            levelIndex = 4;
        }
        if (CarUtils.isUnlocked(1)) {
            levelIndex = 5;
        }
        if (CarUtils.isOwned(1)) {
            levelIndex = 6;
        }
        if (CarUtils.isUnlocked(3)) {
            levelIndex = 7;
        }
        if (CarUtils.isOwned(3)) {
            levelIndex = 8;
        }
        return levelIndex;
    }

}
