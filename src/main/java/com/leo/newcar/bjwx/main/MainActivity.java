/*
 * Main menu screen of the car game. On its first creation in a process it sets up game context,
 * config and saved player data. It then starts music and shows either the new-player gift page or
 * the start page, and may grant an hourly random item reward. Button handlers open the other
 * screens and set GameManager.isSwitching, so onPause keeps music playing until
 * onWindowFocusChanged clears the flag. Purchase and reward paths change the static GameData
 * counters and persist them with GameManager.saveData.
 */
package com.leo.newcar.bjwx.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralreno.sdk.RalreNoSDKManager;
import com.leo.newcar.bjwx.R;
import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.config.ConfigManager;
import com.leo.newcar.bjwx.core.GameContext;
import com.leo.newcar.bjwx.report.Report;
import com.leo.newcar.bjwx.thridparty.ShowActivity;
import com.leo.newcar.bjwx.view2d.about.About;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.dialog.RewardDialog;
import com.leo.newcar.bjwx.view2d.help.Help;
import com.leo.newcar.bjwx.view2d.selectcar.SelectCar;
import com.leo.newcar.bjwx.view2d.set.Set;
import com.leo.newcar.bjwx.view2d.store.Store;
import com.leo.newcar.bjwx.view2d.util.StorageUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zwenyu.woo3d.audio.MusicPlayer;
import com.zwenyu.woo3d.audio.SoundPlayer;
import com.zwenyu.woo3d.config.EngineConfig;
import com.zwenyu.woo3d.util.LogUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;

public class MainActivity extends BaseCarActivity {
	public static boolean isRunning = false;
	/**
	 * Static guard so initGame runs once per process, even when this activity is created again.
	 */
	private static boolean initialized = false;
	private OptionsMenuHelper optionsMenu;
	/**
	 * Counts from the last grantRandomItems call, stored under item1 (boosts), item2 (shields) and
	 * item3 (bombs), and passed to RewardDialog for display.
	 */
	HashMap rewardItems = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isRunning = true;
		EngineConfig.debug = AppConfig.debug;
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		if (!initialized) {
			initGame();
			initialized = true;
		}
		if (AppConfig.debug) {
			optionsMenu = new OptionsMenuHelper();
		}
		setupMusic();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be set before updateBeginPage, checkHourlyReward, initExtras and
		// startBeginAnimation, because they look up views by id.
		setContentView(R.layout.main_activity);
		updateBeginPage();
		checkHourlyReward();
		initExtras();
		startBeginAnimation();

		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		MobclickAgent.updateOnlineConfig(this);

		RalreNoSDKManager.getInstance(this).Online();

	}

	/**
	 * Claims the new-player gift as newPlayer does, then also shows the bindGuest panel over the
	 * start page.
	 */
	public void newPlayerOne(View view) {
		newPlayer(view);
		findViewById(R.id.bindGuest).setVisibility(View.VISIBLE);
	}

	public void newPlayerBuyClose(View view) {
		findViewById(R.id.bindGuest).setVisibility(View.GONE);

	}

	public void newPlayerBuy(View v) {
		ShowActivity.start(this, "", "", 0, 0, "22", "", null);

	}
	/**
	 * Grants car 1 plus 50000 money, 3 boosts and 3 shields, and saves. It then hides the
	 * store_three panel and disables both of its buttons so the offer cannot be pressed again, and
	 * closes bindGuest.
	 */
	public void buySuccess() throws JSONException, IOException {
		GameData.ownedCars.add(1); // 买过车
		GameData.money += 50000; // money
		GameData.boostCount += 3; // 加速
		GameData.shieldCount += 3; // 护盾
		GameManager.saveData(this); // write to file.
		RelativeLayout paysure = (RelativeLayout) findViewById(R.id.store_three);
		ImageButton imagePay = (ImageButton) findViewById(R.id.store_one);
		ImageButton imageCancel = (ImageButton) findViewById(R.id.store_two);
		paysure.setVisibility(View.INVISIBLE);
		imagePay.setEnabled(false);
		imageCancel.setEnabled(false);
		findViewById(R.id.bindGuest).setVisibility(View.GONE);


	}public void playerBuyItem(View v) {
		ShowActivity.start(this, "", "", 0, 0, "23", "", null);

	}

	/**
	 * Grants the same way as buySuccess, without the car but with 3 bombs, and disables the same
	 * panel buttons.
	 */
	public void buyItemSuccess() {
		GameData.money += 50000; // money
		GameData.boostCount += 3; // 加速
		GameData.shieldCount += 3; // 护盾
		GameData.bombCount += 3; // 炸弹
		GameManager.saveData(this); // write to file.
		RelativeLayout paysure = (RelativeLayout) findViewById(R.id.store_three);
		ImageButton imagePay = (ImageButton) findViewById(R.id.store_one);
		ImageButton imageCancel = (ImageButton) findViewById(R.id.store_two);
		paysure.setVisibility(View.INVISIBLE);
		imagePay.setEnabled(false);
		imageCancel.setEnabled(false);
	}

	public void playerBuyClose(View view) {
		findViewById(R.id.bindPhone).setVisibility(View.GONE);
	}

	public void showItems() {
		findViewById(R.id.bindPhone).setVisibility(View.VISIBLE);

	}

	/**
	 * Gives a reward once at least 3600000 ms have passed since the stored time. For example, a
	 * stored time 3900000 ms ago gives a diff of 3900000 ≥ 3600000, so items are granted and the
	 * dialog is built and shown.
	 */
	private void checkHourlyReward() {
		long lastRewardTime = GameData.lastRewardTime;
		long now = new Date().getTime();

		// A zero time means no reward time has been stored yet. Setting it to now makes diff 0 on
		// this launch, so there is no reward and the one-hour count starts here.
		if (lastRewardTime == 0) {
			GameData.lastRewardTime = now;
			saveRewardTime();
			lastRewardTime = now;
		}

		// 距上次领取满1小时（3600000ms）则发放奖励
		long diff = now - lastRewardTime;
		if (diff >= 3600000) {
			// 发放随机道具并重置奖励时间
			grantRandomItems();
			// The time is reset and saved before the dialog appears, so the next reward needs
			// another full hour whatever happens to the dialog.
			saveRewardTime();
			// 显示获取奖励的提示信息
			RewardDialog dialog = new RewardDialog(MainActivity.this, rewardItems);
			dialog.setOnConfirmListener(new RewardCallback(MainActivity.this));
			Dialog alterDialog = dialog.build();
			alterDialog.show();
		}
	}

	/**
	 * Picks one of three cases with equal chance and adds the drawn counts straight to GameData.
	 * All three keys are always written, with 0 for unused items, so the dialog never reads a
	 * stale count. The counters are not saved here; saveRewardTime, called next, does that.
	 */
	private void grantRandomItems() {
		Random rand = new Random();
		int whichCase = rand.nextInt(3) + 1;

		switch (whichCase) {
			case 1:
				int item1 = rand.nextInt(5) + 1;
				GameData.boostCount += item1;
				rewardItems.put("item1", item1);
				rewardItems.put("item2", 0);
				rewardItems.put("item3", 0);
				break;
			case 2:
				item1 = rand.nextInt(5) + 1;
				// Math.max keeps the bound at least 1: item1 = 5 gives nextInt(1) + 1 = 1 shield,
				// while item1 = 2 gives 1 to 3 shields.
				int item2 = rand.nextInt(Math.max(1, 5 - item1)) + 1;
				GameData.boostCount += item1;
				GameData.shieldCount += item2;
				rewardItems.put("item1", item1);
				rewardItems.put("item2", item2);
				rewardItems.put("item3", 0);
				Log.i("msg", "get item1, nume==" + item1);
				Log.i("msg", "get item2, nume==" + item2);
				break;
			case 3:
				item1 = rand.nextInt(3) + 1;
				// The bounds stay positive. With item1 = 3, item2 is nextInt(1) + 1 = 1, and item3
				// is nextInt(5 - 1 - 3) + 1 = 1. With item1 = 1 and item2 = 3, item3 is nextInt(1)
				// + 1 = 1.
				item2 = rand.nextInt(5 - item1 - 1) + 1;
				int item3 = rand.nextInt(5 - item2 - item1) + 1;
				GameData.boostCount += item1;
				GameData.shieldCount += item2;
				GameData.bombCount += item3;
				rewardItems.put("item1", item1);
				rewardItems.put("item2", item2);
				rewardItems.put("item3", item3);
				break;
			default:
				throw new RuntimeException("随机数错误！");
		}
	}

	/**
	 * Stores a fresh timestamp rather than the caller's "now", then saves all of GameData,
	 * including any counts just granted.
	 */
	private void saveRewardTime() {
		GameData.lastRewardTime = new Date().getTime();
		GameManager.saveData(this);
	}

	/**
	 * A new player sees only the gift layout. Otherwise the start page is shown and the bindPhone
	 * panel is opened through showItems.
	 */
	private void updateBeginPage() {
		View view4Start = findViewById(R.id.begin_page);
		View view4NewPlayer = findViewById(R.id.new_player_layout);

		if (GameData.isNewPlayer) {
			view4NewPlayer.setVisibility(View.VISIBLE);
			view4Start.setVisibility(View.GONE);
		} else {
			view4NewPlayer.setVisibility(View.GONE);
			view4Start.setVisibility(View.VISIBLE);
			showItems();
		}
	}

	private void addShortcut() {
		// Launcher broadcast that adds a home-screen icon. Its launch intent reopens this activity
		// class with ACTION_MAIN.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Parcelable iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// 快捷方式的启动intent
		Intent actionIntent = new Intent(this, this.getClass()).setAction(Intent.ACTION_MAIN);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
		sendBroadcast(shortcut);
	}

	private void setupMusic() {
		MusicPlayer.init(getApplicationContext());
		SoundPlayer.init(getApplicationContext());
		// The scroll sound is loaded only when not already loaded, since setupMusic runs on every
		// creation.
		if (!SoundPlayer.getInstance().isLoaded(R.raw.scroller_2d)) { // 如果该首音乐文件未加载
			SoundPlayer.getInstance().load(R.raw.scroller_2d);
		}
		if (GameData.musicOn) {
			// The check keeps an already playing looped track from restarting when the menu is
			// created again.
			if (!MusicPlayer.getInstance().isPlaying())
				MusicPlayer.getInstance().play(R.raw.game_2d, true);
		} else {
			MusicPlayer.getInstance().stop();
			SoundPlayer.getInstance().stopAll();
		}
	}

	private void initGame() {
		GameContext.init(this.getApplicationContext());
		ConfigManager.init(this.getApplicationContext());
		// 第一次启动游戏，加入快捷图标
		if (isNewPlayer()) {
			LogUtil.log("new player");
			GameManager.createNewPlayerData(this);
			addShortcut();
		}
		// 加载数据记录
		GameManager.loadData(this);
		GameManager.saveData(this);
	}

	private boolean isNewPlayer() {
		return !StorageUtil.exists("player", this);
	}

	private void startBeginAnimation() {
		ImageView outView = (ImageView) findViewById(R.id.main_begin_right_out);
		ImageView interView = (ImageView) findViewById(R.id.main_begin_right_inter);
		Animation inter_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_main_begin_inter);
		Animation out_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_main_begin_out);
		interView.startAnimation(inter_anim);
		outView.setAnimation(out_anim);
	}

	private void initExtras() {

	}

	// 退出游戏：准备下次礼物剩余时间的提示，保存数据并交由SDK退出
	private void showExitDialog() {
		long lastRewardTime = GameData.lastRewardTime;
		// Whole minutes since the last reward. For example, 25 minutes elapsed gives a message of
		// 35 minutes.
		long minutes = (new Date().getTime() - lastRewardTime) / 1000 / 60;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(String.valueOf(60 - minutes) + "分钟后再次登录即可获得一份神秘礼物哦！");
		builder.setPositiveButton("确定", new ExitClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		GameManager.saveData(this.getApplicationContext());

		RalreNoSDKManager.getInstance(this).onExit(this);

	}

	@Override
	protected boolean shouldShowAds() {
		return false;
	}

	// 跳转到开始游戏的Activity
	public void begin(View view) {
		// Disabled to block repeated taps while the switch starts, and enabled again after finish.
		view.setEnabled(false);
		// Tells onPause not to pause music, since the next screen keeps it playing.
		GameManager.isSwitching = true;
		startActivity(new Intent(getApplicationContext(), SelectCar.class));
		finish();
		view.setEnabled(true);
	}

	// 跳转到关于的Activity
	public void about(View view) {
		GameManager.isSwitching = true;
		startActivity(new Intent(getApplicationContext(), About.class));
	}

	// 退出
	public void exit(View view) {
		showExitDialog();
	}

	// 跳转到游戏帮助的Activity
	public void help(View view) {
		GameManager.isSwitching = true;
		startActivity(new Intent(getApplicationContext(), Help.class));
	}

	// 跳转到装备车辆商店的Activity
	public void store(View view) {
		GameManager.isSwitching = true;
		finish();
		startActivity(new Intent(getApplicationContext(), Store.class));
	}

	// 跳转到游戏的设置的Activity
	public void set(View view) {
		GameManager.isSwitching = true;
		startActivity(new Intent(getApplicationContext(), Set.class));
	}

	// 新手领取礼包的监听方法
	public void newPlayer(View view) {
		// Clearing the flag and saving stops the gift page from showing on later launches, through
		// updateBeginPage.
		GameData.isNewPlayer = false;
		Toast.makeText(this, "领取成功！", Toast.LENGTH_SHORT).show();
		findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
		findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		GameManager.saveData(this);
		// This pairs with setPendingOrder in onResume, which starts only while isNewPlayer is true.
		Report.orderTracker.flushPending();
	}

	// 返回
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// optionsMenu is created only when AppConfig.debug is set, so both menu callbacks check
		// the same flag before using it.
		if (AppConfig.debug) {
			return optionsMenu.createMenu(menu);
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.log("main activity on detroy");
		Log.i("msg", "onDestroy()");
		super.onDestroy();
		StorageUtil.release(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (AppConfig.debug) {
			return optionsMenu.onItemSelected(item, this);
		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		LogUtil.log("main activity on pause");
		Log.i("msg", "onPause()");
		// Music pauses only when leaving the app, not when moving to another game screen.
		if (!GameManager.isSwitching) {
			MusicPlayer.getInstance().pause();
		}
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		LogUtil.log("main activity on resume");
		super.onResume();
		if (GameData.isNewPlayer) {
			Report.orderTracker.setPendingOrder("领取新手礼包");
		}

		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY", "BJWX-NEW");

	}

	@Override
	protected void onStop() {
		LogUtil.log("main activity on stop");
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (GameData.musicOn) {
				if (!MusicPlayer.getInstance().isPlaying()) {
					MusicPlayer.getInstance().resume();
				}
				// The flag is cleared only in the musicOn branch, so with music off it stays set
				// after a screen switch.
				GameManager.isSwitching = false;
			}

		}
		super.onWindowFocusChanged(hasFocus);
	}
}
