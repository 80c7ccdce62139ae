/*
 * Static, process-wide player record that GameManager converts to and from JSON. Every field
 * except carIndex is saved, so changes to the other fields persist only after saveData.
 */
package com.leo.newcar.bjwx.view2d.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家记录, 由GameManager存取
 */
public class GameData {
    /**
     * Car ids the player owns; a new player starts with only id 0, and CarUtils checks membership
     * here.
     */
    public static List<Integer> ownedCars = new ArrayList<Integer>();
    /** 已强化的车 */
    public static List<Integer> strengthenedCars = new ArrayList<Integer>();
    /** 当前选中的车, 只在内存中, 不存入记录 */
    public static int carIndex;
    public static int mapIndex;
    public static int money;
    /** 加速 */
    public static int boostCount;
    /** 护盾 */
    public static int shieldCount;
    /** 炸弹 */
    public static int bombCount;
    /** 地图道具: 瞬间加速, 雷神爆弹, 超级导弹 */
    public static int instantSpeedCount;
    public static int thunderBombCount;
    public static int superMissileCount;
    public static long lastRewardTime;
    public static boolean isNewPlayer;
    public static boolean musicOn;
}
