package com.leo.newcar.bjwx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.main.MainActivity;
import com.leo.newcar.bjwx.thridparty.Fee;
import com.leo.newcar.bjwx.thridparty.IAPListener;
import com.leo.newcar.bjwx.thridparty.ShowActivity;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.ralreno.net.GetDataMsg;
import com.ralreno.sdk.RalreNoSDKManager;
import com.zwenyu.woo3d.audio.MusicPlayer;
import com.zwenyu.woo3d.audio.SoundPlayer;
import com.zwenyu.woo3d.config.EngineConfig;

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
}
