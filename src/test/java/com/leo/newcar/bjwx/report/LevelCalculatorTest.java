/*
 * Checks LevelCalculator's car and map levels, which it reads from GameData statics. carLevel
 * replaces ownedCars with the given ids before it calculates, so each assertion sees exactly that
 * set; no ids gives 1, and {0, 3} gives 8.
 */
package com.leo.newcar.bjwx.report;

import static org.junit.Assert.assertEquals;

import com.leo.newcar.bjwx.view2d.data.GameData;

import java.util.Arrays;

import org.junit.Test;

public class LevelCalculatorTest {

    private int carLevel(Integer... owned) {
        GameData.ownedCars.clear();
        GameData.ownedCars.addAll(Arrays.asList(owned));
        return LevelCalculator.calcCarLevel();
    }

    @Test
    public void carLevelFollowsTheLastConditionMet() {
        assertEquals(1, carLevel());
        assertEquals(2, carLevel(0));
        assertEquals(4, carLevel(0, 2));
        assertEquals(6, carLevel(0, 2, 1));
        assertEquals(8, carLevel(0, 3));
    }

    @Test
    public void mapLevelAddsOneWhenTheMapsCarIsOwned() {
        // Sets ownedCars to {0, 1} for the map checks; its returned level is unused.
        carLevel(0, 1);
        GameData.mapIndex = 1;
        assertEquals(6, LevelCalculator.calcMapLevel());
        GameData.mapIndex = 3;
        assertEquals(7, LevelCalculator.calcMapLevel());
        GameData.mapIndex = 0;
        assertEquals(2, LevelCalculator.calcMapLevel());
    }
}
