/*
 * Builds race stats for a strengthened car: apply reads the car at position id in GameManager.cars
 * and stores each of its three stats plus BONUS in the shared raceStats, so car 0 (4, 3, 3) gives
 * 6, 5, 5.
 */
package com.leo.newcar.bjwx.car;

import com.leo.newcar.bjwx.view2d.data.GameManager;

/**
 * 车辆强化: 强化过的车每项属性多两格
 */
public class CarStrength {
    public static final int BONUS = 2;
    /**
     * 比赛使用的属性
     */
    public static int[] raceStats;

    public static void apply(int id) {
        Car car = GameManager.cars.get(id);
        raceStats = new int[] { car.getFirstStat() + BONUS, car.getSecondStat() + BONUS,
                car.getThirdStat() + BONUS };
    }
}
