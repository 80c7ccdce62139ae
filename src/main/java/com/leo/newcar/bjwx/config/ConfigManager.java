/*
 * Fills GameManager.cars with the fixed catalogue of four cars, replacing whatever list was there.
 * It must run before anything calls GameManager.cars.get, because the default list is empty.
 */
package com.leo.newcar.bjwx.config;

import android.content.Context;

import com.leo.newcar.bjwx.R;
import com.leo.newcar.bjwx.car.Car;
import com.leo.newcar.bjwx.view2d.data.GameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置表
 */
public class ConfigManager {

    /**
     * 建立车辆表, 位置即id, 价格单位为万金币
     */
    public static void init(Context context) {
        List<Car> cars = new ArrayList<Car>();
        // Each car's id equals its list position, which CarStrength and the dialogs rely on when
        // they call cars.get(id).
        cars.add(new Car(0, "初始车", 0, R.drawable.car1, 4, 3, 3));
        cars.add(new Car(1, "兰博基尼", 1088, R.drawable.car2, 7, 6, 6));
        cars.add(new Car(2, "奥迪", 688, R.drawable.car3, 6, 5, 5));
        cars.add(new Car(3, "布加迪威龙", 3888, R.drawable.car4, 8, 8, 7));
        GameManager.cars = cars;
    }
}
