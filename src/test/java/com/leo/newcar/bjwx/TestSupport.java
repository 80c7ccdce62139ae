package com.leo.newcar.bjwx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.main.MainActivity;
import com.leo.newcar.bjwx.thridparty.Fee;
import com.leo.newcar.bjwx.thridparty.IAPListener;
import com.leo.newcar.bjwx.thridparty.ShowActivity;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.ralreno.net.GetDataMsg;
import com.ralreno.sdk.RalreNoSDKManager;
import com.zwenyu.woo3d.audio.MusicPlayer;
import com.zwenyu.woo3d.audio.SoundPlayer;
import com.zwenyu.woo3d.config.EngineConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mm.sms.purchasesdk.SMSPurchase;
import stub.adserver.AdServer;

/** The ad-server stand-in, and the statics a new run of the app starts without. */
public final class TestSupport {
    private static AdServer server;

    public static synchronized AdServer server() throws IOException {
        if (server == null) {
            server = AdServer.start();
        }
        System.setProperty(AdServer.SERVER_PROPERTY, server.base());
        return server;
    }

    /** Robolectric keeps an app's statics from one test to the next: clear them as a new process has them. */
    public static void newProcess() throws Exception {
        // The last run's login finishes first, so that its answer lands in its own run.
        long end = System.currentTimeMillis() + 5000;
        while (RalreNoSDKManager.mResult != null && RalreNoSDKManager.mResult.userID == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Robolectric's MediaPlayer plays only media it is told of: the silent placeholders are.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        set(MainActivity.class, "initialized", false);
        set(Fee.class, "instance", null);
        set(RalreNoSDKManager.class, "instance", null);
        set(GetDataMsg.class, "mInstance", null);
        set(MusicPlayer.class, "instance", null);
        set(SoundPlayer.class, "instance", null);
        set(ShowActivity.class, "bInitFaild", false);
        ShowActivity.sact = null;
        IAPListener.isInitFinish = false;
        IAPListener.needPay = false;
        SMSPurchase.answerPaid(false);
        AppConfig.debug = false;
        AppConfig.payType = Fee.PaySdkType.MM;
        AppConfig.payEnabled = true;
        AppConfig.fullVersion = false;
        EngineConfig.debug = false;
        GameManager.isSwitching = false;
        GameManager.switchingScreen = false;
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The game's launcher, started by a player past the new-player page, last rewarded at the given time. */
    public static MainActivity startReturning(long lastRewardTime) {
        Application app = RuntimeEnvironment.getApplication();
        GameManager.createNewPlayerData(app);
        GameData.isNewPlayer = false;
        GameData.lastRewardTime = lastRewardTime;
        GameManager.saveData(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the shown view whose text is the given one, as a player would. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the app started last. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the billing screen that the app started, with the MM stand-in answering paid or not. */
    public static ShowActivity pay(boolean paid) {
        Intent intent = started();
        if (intent == null || !ShowActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("billing not started: " + intent);
        }
        SMSPurchase.answerPaid(paid);
        ShowActivity billing = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return billing;
    }
}
