/*
 * Immutable catalogue entry for one car: id, display name, price, an image resource and three
 * stats, all set once in the constructor and read through getters. ConfigManager builds the table
 * of these, and CarStrength, CarDialogBuilder and FeeCallback read from it.
 */
package com.leo.newcar.bjwx.car;

/**
 * 车辆配置
 */
public class Car {
    private final int id;
    private final String name;
    /**
     * Price is in units of ten thousand coins; FeeCallback multiplies it by 10000 before comparing
     * it with GameData.money.
     */
    private final int price;
    private final int imageRes;
    private final int firstStat;
    private final int secondStat;
    private final int thirdStat;

    /**
     * @param price 价格, 万金币
     * @param firstStat 属性, 1到10
     */
    public Car(int id, String name, int price, int imageRes, int firstStat, int secondStat, int thirdStat) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.imageRes = imageRes;
        this.firstStat = firstStat;
        this.secondStat = secondStat;
        this.thirdStat = thirdStat;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getFirstStat() {
        return firstStat;
    }

    public int getSecondStat() {
        return secondStat;
    }

    public int getThirdStat() {
        return thirdStat;
    }
}
