package com.ralreno;

import static com.leo.newcar.bjwx.TestSupport.click;
import static com.leo.newcar.bjwx.TestSupport.started;
import static com.leo.newcar.bjwx.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.leo.newcar.bjwx.TestSupport;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralreno.activity.AdExitActivity;
import com.ralreno.activity.AdMoreActivity;
import com.ralreno.main.MainActivity;
import com.ralreno.net.GetDataMsg;
import com.ralreno.sdk.DeviceProperties;
import com.ralreno.sdk.IExitListener;
import com.ralreno.sdk.R;
import com.ralreno.sdk.RalreNoSDKManager;
import com.ralreno.utils.FileUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> exits = new ArrayList<Boolean>();
    private final IExitListener listener = exit -> exits.add(exit);
    private AdServer server;
    private MainActivity demo;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        server = TestSupport.server();
        server.logins.clear();
        server.adLogs.clear();
        server.payLogs.clear();
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> RalreNoSDKManager.mResult.userID != 0);
    }

    private <T extends Activity> T open(Class<T> screen) {
        return openScreen(screen).get();
    }

    private <T extends Activity> ActivityController<T> openScreen(Class<T> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.ralreno_dialog_listview);
    }

    private static String row(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    private File log(String name) {
        return new File(app.getFilesDir(), name);
    }

    @Test
    public void demoStartCollectsDevicePropertiesAndLogsIn() {
        DeviceProperties device = RalreNoSDKManager.mDeviceProperties;
        assertEquals("1001", device.appId);
        assertEquals("bjwx", device.channelId);
        assertTrue(device.deviceParams.matches("[0-9a-f]{32}"));
        assertTrue(server.logins.get(0).contains("\"gid\":\"1001\""));
        assertEquals(2, RalreNoSDKManager.mResult.aditemlist.size());
        assertEquals(server.base() + "/more", RalreNoSDKManager.mResult.moreURL);
        assertTrue(ImageLoader.getInstance().isInited());
        click(demo, "退出广告类型2");
        assertNull(started());
    }

    @Test
    public void exitAdListsAdsAndAnswersTheListener() throws Exception {
        click(demo, "退出广告类型1");
        ActivityController<AdExitActivity> screen = openScreen(AdExitActivity.class);
        AdExitActivity exit = screen.get();
        assertEquals(2, list(exit).getAdapter().getCount());
        assertEquals("极速狂飙", row(list(exit), 0, R.id.game_name));
        assertEquals("好友对战，欢乐无限", row(list(exit), 1, R.id.game_desc));
        click(exit, "更多");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.base() + "/more", browser.getDataString());
        backFromBrowserOpensItOnceMore(screen);

        RalreNoSDKManager.getInstance(demo).onExit(demo, listener);
        exit = open(AdExitActivity.class);
        click(exit, "退出");
        assertTrue(exit.isFinishing());
        RalreNoSDKManager.getInstance(demo).onExit(demo, listener);
        click(open(AdExitActivity.class), "返回");
        assertEquals("[true, false]", exits.toString());
    }

    private void backFromBrowserOpensItOnceMore(ActivityController<?> screen) {
        screen.pause().resume();
        assertEquals(server.base() + "/more", started().getDataString());
        screen.pause().resume();
        assertNull(started());
    }

    @Test
    public void exitScreenRestoredInAFreshProcessOpensWithoutTheResult() {
        RalreNoSDKManager.mResult = null;
        ReflectionHelpers.setStaticField(RalreNoSDKManager.class, "instance", null);
        AdExitActivity exit = Robolectric.buildActivity(AdExitActivity.class).setup().get();
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.ralreno_dialog_more).getVisibility());
        assertNotNull(RalreNoSDKManager.mResult);
        // This SDK started no login, so the next run has none to wait for.
        RalreNoSDKManager.mResult = null;
    }

    @Test
    public void noAdsTellsTheListenerAtOnce() {
        RalreNoSDKManager.mResult.aditemlist.clear();
        RalreNoSDKManager.mResult.adURL = "";
        RalreNoSDKManager.getInstance(demo).onExit(demo, listener);
        assertEquals("[true]", exits.toString());
        assertNull(started());
    }

    @Test
    public void moreGamesListOpensAndCloses() throws Exception {
        RalreNoSDKManager.getInstance(demo).onMore(demo);
        ActivityController<AdMoreActivity> screen = openScreen(AdMoreActivity.class);
        AdMoreActivity more = screen.get();
        assertEquals("疯狂卡丁车", row(list(more), 1, R.id.game_name));
        click(more, "更多");
        assertEquals(server.base() + "/more", started().getDataString());
        backFromBrowserOpensItOnceMore(screen);
        click(more, "关闭");
        assertTrue(more.isFinishing());
    }

    @Test
    public void tappingAnAdDownloadsItsApkThenOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RalreNoSDKManager.getInstance(demo).onExit(demo, listener);
        AdExitActivity exit = open(AdExitActivity.class);
        list(exit).performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = started();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(FileUtils.getSdcardPath() + "/game/dcache/download.apk");
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        assertEquals(AdServer.class.getResourceAsStream("/adserver/game1.apk").available(), apk.length());
    }

    @Test
    public void noExternalStorageOrFailedDownloadShowsToast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RalreNoSDKManager.getInstance(demo).onExit(demo, listener);
        AdExitActivity exit = open(AdExitActivity.class);
        list(exit).performItemClick(null, 0, 0);
        assertEquals("没有SD卡，无法下载", ShadowToast.getTextOfLatestToast());

        // The download breaks after its first part: the server resets the connection.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerSocket broken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        broken.setSoTimeout(10000);
        RalreNoSDKManager.mResult.aditemlist.get(1).setURL("http://127.0.0.1:" + broken.getLocalPort() + "/game2.apk");
        list(exit).performItemClick(null, 1, 1);
        Socket client = broken.accept();
        client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 4000\r\n\r\n" + "x".repeat(162)).getBytes("UTF-8"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 162);
        client.setSoLinger(true, 0);
        client.close();
        broken.close();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started());
    }

    @Test
    public void adAndPayLogsReachTheServerAndAreClearedOnR0() throws Exception {
        RalreNoSDKManager.getInstance(demo).ADLog(11, AdExitActivity.ADLOG_CLICK);
        RalreNoSDKManager.getInstance(demo).payLog(5, 600, 0);
        String uid = "\"uid\":" + RalreNoSDKManager.mResult.userID;
        waitFor(() -> server.adLogs.stream().anyMatch(l -> l.contains(uid) && l.contains("\"pid\":11,\"type\":2"))
                && server.payLogs.stream().anyMatch(l -> l.contains(uid) && l.contains("\"money\":600"))
                && !log("log.v").exists() && !log("log.o").exists());
    }

    @Test
    public void logsStayWhileTheServerDoesNotAnswer() {
        System.setProperty(AdServer.SERVER_PROPERTY, "http://127.0.0.1:9");
        GetDataMsg.getInstance(app).adlog(11, AdExitActivity.ADLOG_CLICK);
        GetDataMsg.getInstance(app).adlog(12, AdExitActivity.ADLOG_CLICK);
        GetDataMsg.getInstance(app).paylog(5, 600, 0);
        assertTrue(FileUtils.readFile(log("log.v").getPath(), "UTF-8").contains("\"pid\":12"));
        assertTrue(FileUtils.readFile(log("log.v").getPath(), "UTF-8").contains("\"pid\":11"));
        assertTrue(log("log.o").exists());
        assertTrue(server.adLogs.stream().noneMatch(l -> l.contains("\"pid\":12")));
    }
}
