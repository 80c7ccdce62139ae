/*
 * Keeps the player record in GameData in step with a JSON file named "player", read and written
 * through StorageUtil; it also holds the car catalogue and two screen-switch flags.
 * createNewPlayerData resets every saved field and writes the file, saveData writes the current
 * GameData, and loadData reads the file back. The key names in saveData and loadData must match,
 * and any JSON error is rethrown as RuntimeException.
 */
package com.leo.newcar.bjwx.view2d.data;

import android.content.Context;

import com.leo.newcar.bjwx.car.Car;
import com.leo.newcar.bjwx.view2d.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家记录的存取, 车辆表, 切换界面的标记
 */
public class GameManager {
    /**
     * Name of the record file; StorageUtil resolves it inside the app's files directory.
     */
    private static final String PLAYER = "player";

    /**
     * Empty until ConfigManager.init replaces it; any cars.get before then throws
     * IndexOutOfBoundsException.
     */
    public static List<Car> cars = new ArrayList<Car>();
    /** 主菜单切换界面时不暂停音乐 */
    public static boolean isSwitching = false;
    /** 选车界面切换界面时不暂停音乐 */
    public static boolean switchingScreen = false;

    public static void createNewPlayerData(Context context) {
        GameData.ownedCars.clear();
        // A new player owns only car 0, the starting car priced 0.
        GameData.ownedCars.add(0);
        GameData.strengthenedCars.clear();
        GameData.carIndex = 0;
        GameData.mapIndex = 0;
        GameData.money = 0;
        GameData.boostCount = 0;
        GameData.shieldCount = 0;
        GameData.bombCount = 0;
        GameData.instantSpeedCount = 0;
        GameData.thunderBombCount = 0;
        GameData.superMissileCount = 0;
        GameData.lastRewardTime = 0;
        GameData.isNewPlayer = true;
        GameData.musicOn = true;
        // Writing immediately means a later loadData finds a complete record instead of no file.
        saveData(context);
    }

    public static void saveData(Context context) {
        try {
            JSONObject o = new JSONObject();
            // The lists become JSON arrays of integers. carIndex is not written, so loadData never
            // restores the selected car.
            o.put("ownedCars", new JSONArray(GameData.ownedCars));
            o.put("strengthenedCars", new JSONArray(GameData.strengthenedCars));
            o.put("mapIndex", GameData.mapIndex);
            o.put("money", GameData.money);
            o.put("boostCount", GameData.boostCount);
            o.put("shieldCount", GameData.shieldCount);
            o.put("bombCount", GameData.bombCount);
            o.put("instantSpeedCount", GameData.instantSpeedCount);
            o.put("thunderBombCount", GameData.thunderBombCount);
            o.put("superMissileCount", GameData.superMissileCount);
            o.put("lastRewardTime", GameData.lastRewardTime);
            o.put("isNewPlayer", GameData.isNewPlayer);
            o.put("musicOn", GameData.musicOn);
            StorageUtil.write(PLAYER, o.toString(), context);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static void loadData(Context context) {
        String data = StorageUtil.read(PLAYER, context);
        // No file yet: loadData returns without touching GameData, which keeps its earlier values
        // or the static defaults of zero, false and empty lists.
        if (data == null) {
            return;
        }
        try {
            JSONObject o = new JSONObject(data);
            // getInt, getLong and getBoolean throw JSONException for a missing or mistyped key,
            // for example a record without musicOn, and the catch below turns that into a
            // RuntimeException.
            readList(o.getJSONArray("ownedCars"), GameData.ownedCars);
            readList(o.getJSONArray("strengthenedCars"), GameData.strengthenedCars);
            GameData.mapIndex = o.getInt("mapIndex");
            GameData.money = o.getInt("money");
            GameData.boostCount = o.getInt("boostCount");
            GameData.shieldCount = o.getInt("shieldCount");
            GameData.bombCount = o.getInt("bombCount");
            GameData.instantSpeedCount = o.getInt("instantSpeedCount");
            GameData.thunderBombCount = o.getInt("thunderBombCount");
            GameData.superMissileCount = o.getInt("superMissileCount");
            GameData.lastRewardTime = o.getLong("lastRewardTime");
            GameData.isNewPlayer = o.getBoolean("isNewPlayer");
            GameData.musicOn = o.getBoolean("musicOn");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Refills the given list in place instead of assigning a new one, so every reference to
     * GameData.ownedCars or strengthenedCars sees the loaded ids.
     */
    private static void readList(JSONArray array, List<Integer> into) throws JSONException {
        into.clear();
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getInt(i));
        }
    }
}
