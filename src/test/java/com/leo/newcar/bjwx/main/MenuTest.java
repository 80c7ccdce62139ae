/*
 * Drives the launcher activity under Robolectric the way a player would: a first start, the
 * new-player gift and its pack offer, the item pack, the hourly prop reward, exit and the menu
 * buttons. Each test starts from setUp, which clears the app's singletons and flags with
 * TestSupport.newProcess and then makes sure the ad server runs, with its base address published
 * under AdServer.SERVER_PROPERTY. Player state lives in GameData statics and is saved to app
 * files. Several tests overwrite a static and then call GameManager.loadData, so the check reads
 * the saved record rather than memory. pay() and started() each take the next started intent from
 * the queue, so their calls must follow the order in which the app starts screens.
 */
package com.leo.newcar.bjwx.main;

import static com.leo.newcar.bjwx.TestSupport.click;
import static com.leo.newcar.bjwx.TestSupport.pay;
import static com.leo.newcar.bjwx.TestSupport.startReturning;
import static com.leo.newcar.bjwx.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.leo.newcar.bjwx.R;
import com.leo.newcar.bjwx.TestSupport;
import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.report.Report;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.ralreno.activity.AdExitActivity;
import com.ralreno.sdk.RalreNoSDKManager;
import com.zwenyu.woo3d.audio.MusicPlayer;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The Robolectric application whose private files hold the saved player, which loadData reads
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        TestSupport.server();
    }

    /**
     * setup() runs create, start, resume and visible, so onCreate's effects (player file,
     * broadcasts, music, dialogs) exist before any assertion runs.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Throws NullPointerException if the id is not in the current layout.
     */
    private int visibility(MainActivity menu, int id) {
        return menu.findViewById(id).getVisibility();
    }

    /**
     * With no saved player, the start writes the "player" file, owns only car 0, broadcasts the
     * shortcut install and shows the new-player page instead of the begin page. The login answers
     * off the main thread, so waitFor runs the main looper until a nonzero userID arrives; by then
     * the server's ad list holds two items.
     */
    @Test
    public void firstStartCreatesPlayerShowsNewPlayerPageAndLogsIn() throws Exception {
        MainActivity menu = start();
        assertTrue(app.getFileStreamPath("player").exists());
        assertTrue(GameData.isNewPlayer);
        assertEquals(Arrays.asList(0), GameData.ownedCars);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(View.VISIBLE, visibility(menu, R.id.new_player_layout));
        assertEquals(View.GONE, visibility(menu, R.id.begin_page));
        assertTrue(MusicPlayer.getInstance().isPlaying());
        TestSupport.waitFor(() -> RalreNoSDKManager.mResult.userID != 0);
        assertEquals(2, RalreNoSDKManager.mResult.aditemlist.size());
    }

    /**
     * While the gift is unclaimed, Report.orderTracker holds a pending order, and tapping "领取"
     * clears it. The second start, after newProcess, takes the returning-player path: the
     * new-player page stays hidden and the begin page and bindPhone show.
     */
    @Test
    public void claimedGiftIsSavedAndReturningPlayerSeesBeginPageAndItemPack() throws Exception {
        MainActivity menu = start();
        assertTrue(Report.orderTracker.hasPendingOrder());
        click(menu, "领取");
        assertFalse(Report.orderTracker.hasPendingOrder());
        assertEquals(View.VISIBLE, visibility(menu, R.id.begin_page));
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());

        TestSupport.newProcess();
        menu = start();
        assertFalse(GameData.isNewPlayer);
        assertEquals(View.GONE, visibility(menu, R.id.new_player_layout));
        assertEquals(View.VISIBLE, visibility(menu, R.id.begin_page));
        assertEquals(View.VISIBLE, visibility(menu, R.id.bindPhone));
    }

    /**
     * "领取并看超值礼包" claims the gift and opens the pack offer (bindGuest). A paid "购买" closes the
     * offer and disables store_one. ownedCars is cleared before loadData, so the final checks see
     * only what was saved: car 1 next to car 0, 50000 coins and three each of boost and shield.
     */
    @Test
    public void newPlayerPackPaidGrantsCarCoinsAndProps() {
        MainActivity menu = start();
        click(menu, "领取并看超值礼包");
        assertFalse(GameData.isNewPlayer);
        assertEquals(View.VISIBLE, visibility(menu, R.id.bindGuest));
        click(menu, "购买");
        pay(true);
        assertEquals(View.GONE, visibility(menu, R.id.bindGuest));
        assertFalse(menu.findViewById(R.id.store_one).isEnabled());
        GameData.ownedCars.clear();
        GameManager.loadData(app);
        assertEquals(Arrays.asList(0, 1), GameData.ownedCars);
        assertEquals(50000, GameData.money);
        assertEquals(3, GameData.boostCount);
        assertEquals(3, GameData.shieldCount);
        assertFalse(GameData.isNewPlayer);
    }

    /**
     * An unpaid answer toasts the failure and grants nothing, leaving car 0 alone and zero coins.
     * "关闭" still hides the offer.
     */
    @Test
    public void newPlayerPackUnpaidGrantsNothing() {
        MainActivity menu = start();
        click(menu, "领取并看超值礼包");
        click(menu, "购买");
        pay(false);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(0), GameData.ownedCars);
        assertEquals(0, GameData.money);
        click(menu, "关闭");
        assertEquals(View.GONE, visibility(menu, R.id.bindGuest));
    }

    @Test
    public void itemPackPaidGrantsCoinsAndEachProp() {
        // The current time as last reward time means no hourly reward is due, so every prop starts
        // at zero and the pack is the only source of the 50000 coins and 3 bombs.
        MainActivity menu = startReturning(new Date().getTime());
        menu.findViewById(R.id.store_one).performClick();
        pay(true);
        assertEquals(50000, GameData.money);
        assertEquals(3, GameData.bombCount);
        assertFalse(menu.findViewById(R.id.store_one).isEnabled());
        // Money is zeroed so that the 50000 after loadData can only come from the saved record.
        GameData.money = 0;
        GameManager.loadData(app);
        assertEquals(50000, GameData.money);

        // A fresh launcher after the purchase, to check that store_two hides bindPhone.
        menu = startReturning(new Date().getTime());
        menu.findViewById(R.id.store_two).performClick();
        assertEquals(View.GONE, visibility(menu, R.id.bindPhone));
    }

    @Test
    public void hourSinceLastRewardGrantsAndShowsReward() {
        // Two hours is past the one-hour mark, so the start grants props. The test accepts a total
        // between 1 and 6, because the split across boost, shield and bomb is not fixed.
        long twoHoursAgo = new Date().getTime() - 2 * 3600000L;
        startReturning(twoHoursAgo);
        int granted = GameData.boostCount + GameData.shieldCount + GameData.bombCount;
        assertTrue(granted >= 1 && granted <= 6);
        assertTrue(GameData.lastRewardTime > twoHoursAgo);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("加速 ×" + GameData.boostCount));
        assertTrue(message.contains("炸弹 ×" + GameData.bombCount));
        // The dialog closes only after the main looper runs the click's queued work. The reloaded
        // total then equals the granted one, which shows the grant was saved.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        GameManager.loadData(app);
        assertEquals(granted, GameData.boostCount + GameData.shieldCount + GameData.bombCount);
    }

    @Test
    public void lessThanAnHourGrantsNothing() {
        // Fifty-nine minutes is under the hour, so no prop is granted and no dialog is raised.
        startReturning(new Date().getTime() - 59 * 60000L);
        assertEquals(0, GameData.boostCount + GameData.shieldCount + GameData.bombCount);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitSavesThenShowsTheExitAd() throws Exception {
        MainActivity menu = startReturning(new Date().getTime());
        // Waits for the login before exiting, so the exit flow runs with an answered login.
        TestSupport.waitFor(() -> RalreNoSDKManager.mResult.userID != 0);
        // Set only in memory. After "退出", zeroing and reloading returns 1234, which shows the exit
        // saved the player before it started AdExitActivity.
        GameData.money = 1234;
        click(menu, "退出");
        assertEquals(AdExitActivity.class.getName(), started().getComponent().getClassName());
        GameData.money = 0;
        GameManager.loadData(app);
        assertEquals(1234, GameData.money);
    }

    @Test
    public void menuButtonsOpenTheirScreens() throws Exception {
        MainActivity menu = startReturning(new Date().getTime());
        // Each pair holds a button text and the class name, under com.leo.newcar.bjwx, of the
        // screen that button must start.
        String[][] buttons = { { "关于", "view2d.about.About" }, { "帮助", "view2d.help.Help" },
                { "设置", "view2d.set.Set" }, { "商店", "view2d.store.Store" },
                { "开始游戏", "view2d.selectcar.SelectCar" } };
        for (String[] button : buttons) {
            click(menu, button[0]);
            // Takes this button's intent off the queue, so the next pass sees only the next
            // button's screen.
            Intent intent = started();
            assertEquals("com.leo.newcar.bjwx." + button[1], intent.getComponent().getClassName());
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // Builds the started screen from its own intent to check that it opens and is shown.
            assertTrue(Robolectric.buildActivity(screen, intent).setup().get().getWindow()
                    .getDecorView().isShown());
        }
        // Leaving the menu through these buttons finishes it.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void debugBuildHasOptionsMenu() {
        // Without debug, no options menu is made. AppConfig.debug must be set before the next
        // start for the menu to appear. Its first item toasts the coin count, 0 here.
        assertFalse(start().onCreateOptionsMenu(new RoboMenu()));
        AppConfig.debug = true;
        MainActivity menu = start();
        RoboMenu options = new RoboMenu();
        assertTrue(menu.onCreateOptionsMenu(options));
        assertTrue(menu.onOptionsItemSelected(options.getItem(0)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("金币: 0"));
    }
}
