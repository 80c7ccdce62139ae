/*
 * Tests the car select screen opened from a returning player's menu. It covers browsing by arrows,
 * swipe and icon; the price, coin and stat displays; buying locked cars with coins or through
 * billing; and the discount dialog and gift packs. setUp clears the statics, starts the menu with
 * no reward due, waits for the login and replaces Report.reportSdk, so reported levels collect in
 * reportedLevels. open() saves the coin amount before pressing the begin button and takes both the
 * SelectCar intent and the AdMoreActivity intent the screen starts, so the next started() returns
 * only what the test's own action started. The view helpers rely on the layout's structure: the
 * car strip is the first child of select_car_viewGroup, each car's lock is inside its strip child,
 * and price and coin texts are first children of their layouts.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import static com.leo.newcar.bjwx.TestSupport.click;
import static com.leo.newcar.bjwx.TestSupport.pay;
import static com.leo.newcar.bjwx.TestSupport.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.newcar.bjwx.R;
import com.leo.newcar.bjwx.TestSupport;
import com.leo.newcar.bjwx.car.CarStrength;
import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.main.MainActivity;
import com.leo.newcar.bjwx.report.Report;
import com.leo.newcar.bjwx.report.ReportSdk;
import com.leo.newcar.bjwx.thridparty.ShowActivity;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.leo.newcar.bjwx.view2d.util.CarUtils;
import com.ralreno.activity.AdMoreActivity;
import com.ralreno.sdk.RalreNoSDKManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Levels passed to report(), in order. Buying car 2 with coins adds 4, the car level of owning
     * {0, 2}.
     */
    private final List<Integer> reportedLevels = new ArrayList<Integer>();
    /**
     * The launcher from setUp; tests press its begin button again to reopen car select.
     */
    private MainActivity menu;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        TestSupport.server();
        // The current time as last reward time keeps the hourly reward dialog away, so
        // ShadowDialog's latest dialog can only be one this screen raises.
        menu = TestSupport.startReturning(System.currentTimeMillis());
        TestSupport.waitFor(() -> RalreNoSDKManager.mResult.userID != 0);
        // Reports are captured locally: no channel, counts ignored and levels recorded.
        Report.reportSdk = new ReportSdk() {
            protected String getChannel(Context context) {
                return null;
            }

            public void recordCount(int count) {
            }

            public void report(int level) {
                reportedLevels.add(level);
            }
        };
    }

    /** Car select as the menu's begin button opens it, with coins (in 10,000s) and extras. */
    private SelectCar open(int coins, boolean extras) {
        // Coins are given in 10,000s: open(5) gives 50000 coins and open(700) gives 7,000,000.
        // They are saved, because the screen's displayed amount is checked against them.
        GameData.money = coins * 10000;
        GameManager.saveData(app);
        click(menu, "开始游戏");
        Intent intent = started();
        // The "stage" extra makes the screen raise the discount dialog when it opens.
        if (extras) {
            intent.putExtra("stage", 1);
        }
        SelectCar screen = Robolectric.buildActivity(SelectCar.class, intent).setup().get();
        // The built screen starts AdMoreActivity; this started() takes it off the queue and checks
        // it.
        assertEquals(AdMoreActivity.class.getName(), started().getComponent().getClassName());
        return screen;
    }

    private static String text(SelectCar screen, int layoutId) {
        // The text of a layout's first child, as a TextView.
        return ((TextView) ((ViewGroup) screen.findViewById(layoutId)).getChildAt(0)).getText().toString();
    }

    private static ViewGroup strip(SelectCar screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.select_car_viewGroup)).getChildAt(0);
    }

    private static int lock(SelectCar screen, int car) {
        // GONE means the car is unlocked; VISIBLE means it is still locked.
        return strip(screen).getChildAt(car).findViewById(R.id.select_car_car_lock).getVisibility();
    }

    /** The pay id of the billing screen that the app started (left for pay() to open). */
    private String billedPayId() {
        // peek leaves the intent queued for pay(). The pay id is the static that the billing
        // request left on ShowActivity.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), intent.getComponent().getClassName());
        return ShowActivity.payId;
    }

    @Test
    public void opensWithStarterUnlockedOthersLockedPricesAndCoins() {
        // Five gives 50,000 coins. Only car 0 is unlocked, the left arrow is hidden at the first
        // car, four of ten stat cells are filled, and the current car's icon is disabled.
        SelectCar screen = open(5, false);
        assertEquals(View.GONE, lock(screen, 0));
        for (int car = 1; car < 4; car++) {
            assertEquals(View.VISIBLE, lock(screen, car));
        }
        assertEquals("0", text(screen, R.id.select_car_price));
        assertEquals("50000", text(screen, R.id.select_car_money));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.select_car_left).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_car_right).getVisibility());
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.select_car_bar1)).getChildCount());
        assertEquals(10, ((ViewGroup) screen.findViewById(R.id.select_car_bar_bg1)).getChildCount());
        assertFalse(((ViewGroup) screen.findViewById(R.id.llayout)).getChildAt(0).isEnabled());
    }

    @Test
    public void arrowsStopAtTheEndsSwipeMovesOneCarAndIconSelectsIt() {
        SelectCar screen = open(0, false);
        // At car 0, leftCar stays put, and four rightCar calls stop at car 3, the last, where the
        // right arrow hides.
        screen.leftCar(null);
        assertEquals(0, GameData.carIndex);
        for (int i = 0; i < 4; i++) {
            screen.rightCar(null);
        }
        assertEquals(3, GameData.carIndex);
        assertEquals("3888", text(screen, R.id.select_car_price));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.select_car_right).getVisibility());
        assertFalse(((ViewGroup) screen.findViewById(R.id.llayout)).getChildAt(3).isEnabled());

        ViewGroup strip = strip(screen);
        long t = SystemClock.uptimeMillis();
        // A 200 px drag to the right (from 50 to 250) over 100 ms moves back exactly one car, from
        // 3 to 2, whose price reads 688.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 20, 0));
        assertEquals(2, GameData.carIndex);
        assertEquals("688", text(screen, R.id.select_car_price));

        ((ViewGroup) screen.findViewById(R.id.llayout)).getChildAt(0).performClick();
        // Clicking icon 0 selects car 0; "确定" on that owned car then opens SelectMap.
        assertEquals("0", text(screen, R.id.select_car_price));
        click(screen, "确定");
        assertEquals("com.leo.newcar.bjwx.view2d.selectmap.SelectMap", started().getComponent().getClassName());
    }

    @Test
    public void reopenedScreenShowsTheCarLastBrowsedTo() {
        // Car 1 is owned and current; rightCar moves to car 2, and "返回" saves that position.
        GameData.ownedCars.add(1);
        GameData.carIndex = 1;
        SelectCar screen = open(0, false);
        screen.rightCar(null);
        click(screen, "返回");
        // Takes the MainActivity intent from "返回" off the queue, so the next started() is the
        // reopened SelectCar.
        started();
        click(menu, "开始游戏");
        screen = Robolectric.buildActivity(SelectCar.class, started()).setup().get();
        assertEquals("688", text(screen, R.id.select_car_price));
        // The strip scrolls so that car 2's left edge sits 30 px past the strip's scroll origin.
        assertEquals(strip(screen).getChildAt(2).getLeft() - 30, strip(screen).getScrollX());
        assertFalse(((ViewGroup) screen.findViewById(R.id.llayout)).getChildAt(2).isEnabled());
    }

    @Test
    public void nextWithOwnedCarOpensMapSelect() {
        // Next on the owned car 0 opens SelectMap and finishes this screen.
        SelectCar screen = open(0, false);
        click(screen, "确定");
        assertEquals("com.leo.newcar.bjwx.view2d.selectmap.SelectMap", started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void strengthenedCarDrawsTwoExtraCellsAndIsAppliedForTheRace() {
        // A strengthened car 0 shows six filled cells instead of four and disables the strengthen
        // button. Pressing next sets CarStrength.raceStats to 6, 5 and 5.
        GameData.strengthenedCars.add(0);
        SelectCar screen = open(0, false);
        assertEquals(6, ((ViewGroup) screen.findViewById(R.id.select_car_bar1)).getChildCount());
        assertFalse(screen.findViewById(R.id.select_car_streng).isEnabled());
        click(screen, "确定");
        assertArrayEquals(new int[] { 6, 5, 5 }, CarStrength.raceStats);
    }

    @Test
    public void lockedCarBoughtWithEnoughCoins() {
        SelectCar screen = open(700, false);
        // Tapping car 2's image while car 0 is current buys nothing; the tap buys only once car 2
        // is the current car.
        strip(screen).getChildAt(2).findViewById(R.id.select_car_car_img).performClick();
        assertEquals(View.VISIBLE, lock(screen, 2));
        screen.rightCar(null);
        screen.rightCar(null);
        strip(screen).getChildAt(2).findViewById(R.id.select_car_car_img).performClick();
        // 7,000,000 minus 6,880,000 leaves 120,000, so the shown price "688" counts in 10,000
        // coins. Clearing ownedCars before loadData shows the purchase was saved.
        assertEquals(120000, GameData.money);
        assertEquals("120000", text(screen, R.id.select_car_money));
        assertEquals(View.GONE, lock(screen, 2));
        assertEquals(Arrays.asList(4), reportedLevels);
        GameData.ownedCars.clear();
        GameManager.loadData(app);
        assertTrue(CarUtils.isOwned(2));
    }

    @Test
    public void tooFewCoinsOffersRmbWhichUnlocksOnlyWhenPaid() {
        // 100 gives 1,000,000 coins, too few for car 1. The tap opens billing, whose extra text
        // names the shortage.
        SelectCar screen = open(100, false);
        screen.rightCar(null);
        View image = strip(screen).getChildAt(1).findViewById(R.id.select_car_car_img);
        image.performClick();
        assertTrue(ShowActivity.extraData.contains("当前金币不足"));
        pay(false);
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lock(screen, 1));
        assertFalse(CarUtils.isOwned(1));
        image.performClick();
        pay(true);
        assertEquals(View.GONE, lock(screen, 1));
        assertTrue(CarUtils.isOwned(1));
        // Paying unlocks car 1 without touching the coins.
        assertEquals(1000000, GameData.money);
    }

    @Test
    public void nextOnLockedCarBillsItsPayId() {
        SelectCar screen = open(0, false);
        // The billing pay ids for cars 1, 2 and 3, reached in turn by rightCar.
        String[] payIds = { "3", "5", "7" };
        for (int car = 1; car < 4; car++) {
            screen.rightCar(null);
            click(screen, "确定");
            assertEquals(payIds[car - 1], billedPayId());
            // Drops this billing intent, so the next pass peeks at the new one.
            started();
        }
    }

    @Test
    public void fullVersionDiscountsBugattiAndUnlocksItAsTheGiftCar() {
        // With the full version, the select_car_ts hint is hidden and car 3 shows the discount
        // mark. Its billing uses pay id 8 instead of 7, with "23元" in the extra text, and payment
        // marks CarUtils.giftCarPending and unlocks car 3.
        AppConfig.fullVersion = true;
        GameData.ownedCars.add(1);
        SelectCar screen = open(0, false);
        assertEquals(View.GONE, screen.findViewById(R.id.select_car_ts).getVisibility());
        for (int i = 0; i < 3; i++) {
            screen.rightCar(null);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_car_zhekou).getVisibility());
        click(screen, "确定");
        assertEquals("8", billedPayId());
        assertTrue(ShowActivity.extraData.contains("23元"));
        pay(true);
        assertTrue(CarUtils.giftCarPending);
        assertEquals(View.GONE, lock(screen, 3));
    }

    @Test
    public void discountDialogConfirmBuysThatCarAndCancelCloses() {
        SelectCar screen = open(0, true);
        // The "stage" extra raised this dialog, naming 奥迪 while car 2 (price 688) is current.
        // Confirming bills pay id 5, car 2's id, and payment makes it owned.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("奥迪"));
        assertEquals("688", text(screen, R.id.select_car_price));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", billedPayId());
        pay(true);
        assertTrue(CarUtils.isOwned(2));

        // zheKou raises the dialog again; its negative button only closes it.
        screen.zheKou(null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void giftOnePaidGivesTheBugattiAndItsOfferStaysHidden() {
        SelectCar screen = open(0, false);
        // store_one opens the gift panel (buy_img). The 10元 pack bills pay id 24 and, when paid,
        // adds car 3, unlocks it and hides its offer, game_prop1.
        screen.findViewById(R.id.store_one).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buy_img).getVisibility());
        click(screen, "终极狂飙礼包 10元");
        assertEquals("24", billedPayId());
        pay(true);
        assertEquals(Arrays.asList(0, 3), GameData.ownedCars);
        assertEquals(View.GONE, lock(screen, 3));
        assertEquals(View.GONE, screen.findViewById(R.id.game_prop1).getVisibility());
        for (int i = 0; i < 3; i++) {
            screen.rightCar(null);
        }
        click(screen, "确定");
        assertEquals("com.leo.newcar.bjwx.view2d.selectmap.SelectMap", started().getComponent().getClassName());
        // Next on car 3 started SelectMap and nothing else.
        assertNull(started());

        // Reopening keeps game_prop1 hidden while game_prop2 still shows, so the bought pack is
        // remembered across screens.
        screen = open(0, false);
        screen.findViewById(R.id.store_one).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.game_prop1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.game_prop2).getVisibility());
    }

    @Test
    public void recordHoldingTheBugattiTwiceOpensMapSelectOnce() {
        // An earlier build's gift pack 1 saved car 3 twice.
        GameData.ownedCars.addAll(Arrays.asList(3, 3));
        // With car 3 listed twice, next on it still starts exactly one SelectMap and nothing more.
        SelectCar screen = open(0, false);
        for (int i = 0; i < 3; i++) {
            screen.rightCar(null);
        }
        click(screen, "确定");
        assertEquals("com.leo.newcar.bjwx.view2d.selectmap.SelectMap", started().getComponent().getClassName());
        assertNull(started());
    }

    @Test
    public void giftTwoAddsPropsGiftThreeSavesItsFlagsAndCloseHides() throws Exception {
        SelectCar screen = open(0, false);
        screen.findViewById(R.id.store_one).performClick();
        // This pack gives five each of boost, shield and bomb.
        click(screen, "狂暴道具礼包 10元");
        pay(true);
        assertEquals(5, GameData.boostCount);
        assertEquals(5, GameData.shieldCount);
        assertEquals(5, GameData.bombCount);

        screen = open(0, false);
        screen.findViewById(R.id.store_one).performClick();
        click(screen, "无尽狂飙礼包 6元");
        pay(true);
        // The save.leo file is JSON text: the 6元 pack writes "firstgift":1 and "gift3":true, and a
        // reopened screen keeps game_prop3 hidden.
        String saved = new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("save.leo").toPath()), "UTF-8");
        assertTrue(saved.contains("\"firstgift\":1") && saved.contains("\"gift3\":true"));
        assertEquals(View.GONE, screen.findViewById(R.id.game_prop3).getVisibility());
        screen = open(0, false);
        screen.findViewById(R.id.store_one).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.game_prop3).getVisibility());
        // store_two closes the gift panel.
        screen.findViewById(R.id.store_two).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.buy_img).getVisibility());
    }

    @Test
    public void strengthenShopAndBackOpenTheirScreens() {
        SelectCar screen = open(0, false);
        // The strengthen button starts CarStreng with the current car as its "index" extra, and
        // CarStreng opens from that intent. "商店" starts Store; "返回" starts MainActivity and
        // finishes this screen.
        screen.findViewById(R.id.select_car_streng).performClick();
        Intent streng = started();
        assertEquals(0, streng.getIntExtra("index", -1));
        Robolectric.buildActivity(com.leo.newcar.bjwx.view2d.streng.CarStreng.class, streng).setup();
        click(screen, "商店");
        assertEquals("com.leo.newcar.bjwx.view2d.store.Store", started().getComponent().getClassName());
        click(screen, "返回");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void largeScreenPicksTheBigLayout() {
        // At 1280 by 800 dp the screen type is 1040. The strip then places the current car's left
        // edge 400 px past its scroll origin, where a default-size screen uses 30.
        assertEquals(1040, CarUtils.getScreenType());
        SelectCar screen = open(0, false);
        for (int i = 0; i < 3; i++) {
            screen.rightCar(null);
        }
        assertEquals(strip(screen).getChildAt(3).getLeft() - 400, strip(screen).getScrollX());
    }
}
