/*
 * Tests billing, from the request through the billing screen to the grant or callback.
 * Fee.getInstance is picked by AppConfig.payType, and ShowActivity is the billing screen, gated by
 * IAPListener's init flags. Purchases start from the menu's store button, from ShowActivity.start
 * or from Fee directly. pay() then builds the started ShowActivity with the MM purchase answering
 * paid or not. Results show either in GameData (coins and props) or through the callbacks, which
 * append "paid", "failed <code>" and the like to results in call order, so a whole sequence
 * compares as one string.
 */
package com.leo.newcar.bjwx.thridparty;

import static com.leo.newcar.bjwx.TestSupport.pay;
import static com.leo.newcar.bjwx.TestSupport.startReturning;
import static com.leo.newcar.bjwx.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.newcar.bjwx.R;
import com.leo.newcar.bjwx.TestSupport;
import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.main.MainActivity;
import com.leo.newcar.bjwx.main.RaceActivity;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.leo.newcar.bjwx.view2d.selectmap.SelectMap;

import java.util.ArrayList;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<String>();
    /**
     * One shared callback per test, so several requests in one test record their outcomes in
     * order, for example "[failed 2, paid]".
     */
    private final PayCallback callback = new PayCallback() {
        public void onSuccess() {
            results.add("paid");
        }

        public void onFailure(Context context, int code) {
            results.add("failed " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        TestSupport.server();
    }

    @Test
    public void billingWaitsForInitThenPays() {
        MainActivity menu = startReturning(System.currentTimeMillis());
        // Marks billing init as unfinished after the start, so the first billing screen cannot pay
        // yet.
        IAPListener.isInitFinish = false;
        menu.findViewById(R.id.store_one).performClick();
        pay(true);
        // Before init the billing screen only sets needPay and grants nothing, so coins stay 0.
        assertTrue(IAPListener.needPay);
        assertEquals(0, GameData.money);
        // INIT_OK starts billing again, which the second pay() opens and completes with 50000
        // coins, clearing needPay.
        ShowActivity.mListener.onInitFinish(SMSPurchase.INIT_OK);
        pay(true);
        assertEquals(50000, GameData.money);
        assertFalse(IAPListener.needPay);
    }

    @Test
    public void failedInitShowsErrorAndEndsBilling() {
        MainActivity menu = startReturning(System.currentTimeMillis());
        IAPListener.isInitFinish = false;
        menu.findViewById(R.id.store_one).performClick();
        ShowActivity billing = pay(true);
        // A failed init (-1) toasts an error, finishes the billing screen and starts nothing more.
        ShowActivity.mListener.onInitFinish(-1);
        assertEquals("初始化计费失败", ShadowToast.getTextOfLatestToast());
        assertTrue(billing.isFinishing());
        assertNull(started());
        // Clears the toast, so the next assertion can only match a toast from the second attempt.
        ShadowToast.reset();
        // The failure carries over to the next attempt in this run: that billing screen finishes
        // at once with the same toast, and no coins are granted.
        menu.findViewById(R.id.store_one).performClick();
        assertTrue(pay(true).isFinishing());
        assertEquals("初始化计费失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GameData.money);
    }

    @Test
    public void paidMapItemsAndRacePackGoToTheirScreens() {
        startReturning(System.currentTimeMillis());
        SelectMap map = Robolectric.buildActivity(SelectMap.class).setup().get();
        // Pay ids 19, 20 and 21, started from SelectMap, each add one prop; the screen lists them
        // in the first child of its content view.
        for (String payId : new String[] { "19", "20", "21" }) {
            ShowActivity.start(map, "", "", 0, 0, payId, "", null);
            pay(true);
        }
        TextView items = (TextView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("瞬间加速 ×1  雷神爆弹 ×1  超级导弹 ×1", items.getText().toString());
        RaceActivity race = Robolectric.buildActivity(RaceActivity.class).setup().get();
        // Pay id 27 from RaceActivity brings the saved totals to 5 boost, 5 bomb and 1 super
        // missile.
        ShowActivity.start(race, "", "", 0, 0, "27", "", null);
        pay(true);
        GameManager.loadData(app);
        assertEquals(5, GameData.boostCount);
        assertEquals(5, GameData.bombCount);
        assertEquals(1, GameData.superMissileCount);
    }

    @Test
    public void configuredSdkPaysThroughFee() {
        startReturning(System.currentTimeMillis());
        // With the default MM type, requestPay goes through the billing screen. The unpaid answer
        // calls onFailure with code 2, and the paid one calls onSuccess.
        Fee.getInstance().requestPay("车：奥迪", 1, 600, "5", "", callback);
        pay(false);
        Fee.getInstance().requestPay("车：奥迪", 1, 600, "5", "", callback);
        pay(true);
        assertEquals("[failed 2, paid]", results.toString());
    }

    @Test
    public void payDisabledSucceedsWithoutBilling() {
        startReturning(System.currentTimeMillis());
        // With payment off, requestPay calls onSuccess at once and starts no activity.
        AppConfig.payEnabled = false;
        Fee.getInstance().requestPay("车：奥迪", 1, 600, "5", "", callback);
        assertNull(started());
        assertEquals("[paid]", results.toString());
    }

    @Test
    public void purchasePropBuysOnlyWhatCanBePaid() {
        startReturning(System.currentTimeMillis());
        final boolean[] canPay = { true };
        PurchaseCallback purchase = new PurchaseCallback() {
            public boolean canPurchase() {
                return canPay[0];
            }

            public void onPurchase() {
                results.add("bought");
            }

            public void onFailure(Context context, int code) {
                results.add("refused " + code);
            }
        };
        // purchaseProp asks canPurchase first: true leads to onPurchase, and false to onFailure
        // with code 7.
        Fee.getInstance().purchaseProp("车：奥迪", 1, 6880000, purchase);
        canPay[0] = false;
        Fee.getInstance().purchaseProp("车：奥迪", 1, 6880000, purchase);
        assertEquals("[bought, refused 7]", results.toString());
    }

    @Test
    public void eachPaySdkTypeCreatesItsFee() throws Exception {
        startReturning(System.currentTimeMillis());
        // Indexed by ordinal, so the order must follow PaySdkType's declaration order. The null
        // entry is the type for which getInstance, or the getClass call on it, is expected to
        // throw a RuntimeException.
        Class<?>[] fees = { NoPayFee.class, CooeeFee.class, null, StubPay.class, MmFee.class };
        for (Fee.PaySdkType type : Fee.PaySdkType.values()) {
            // Clears Fee's singleton, so initFee builds a new instance for each type.
            TestSupport.newProcess();
            AppConfig.payType = type;
            Fee.initFee(app);
            Class<?> expected = fees[type.ordinal()];
            try {
                assertEquals(expected, Fee.getInstance().getClass());
            } catch (RuntimeException e) {
                assertNull(expected);
            }
        }
    }

    @Test
    public void freeAndCooeeFeesAnswerAtOnce() throws Exception {
        startReturning(System.currentTimeMillis());
        // NO_PAY answers paid and COOEE answers failed with code 2, both without starting a
        // billing screen; results holds them in loop order.
        for (Fee.PaySdkType type : new Fee.PaySdkType[] { Fee.PaySdkType.NO_PAY, Fee.PaySdkType.COOEE }) {
            TestSupport.newProcess();
            AppConfig.payType = type;
            Fee.initFee(app);
            Fee.getInstance().requestPay("道具", 1, 100, "2", "", callback);
        }
        assertNull(started());
        assertEquals("[paid, failed 2]", results.toString());
    }
}
