/*
 * Runs the car-selection screen: it fills a scrolling car list and a matching icon row, and keeps
 * the price, stat bars, name, lock, upgrade and discount views in step with the chosen car. Every
 * change of car, whether from an icon, an arrow or the list's own listener, ends in onCarSelected,
 * which writes GameData.carIndex and redraws each panel. Car purchases go to Fee with callback
 * objects that hold this activity and the car index. Gift packs go through pay and onPaySuccess,
 * which merge flags into JSON kept in the private file save.leo. The static
 * GameManager.switchingScreen flag tells onPause whether music should keep playing across a screen
 * change.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.leo.newcar.bjwx.R;
import com.leo.newcar.bjwx.config.AppConfig;
import com.leo.newcar.bjwx.car.CarStrength;
import com.leo.newcar.bjwx.main.BaseCarActivity;
import com.leo.newcar.bjwx.main.MainActivity;
import com.leo.newcar.bjwx.report.LevelCalculator;
import com.leo.newcar.bjwx.report.Report;
import com.leo.newcar.bjwx.thridparty.Fee;
import com.leo.newcar.bjwx.thridparty.ShowActivity;
import com.leo.newcar.bjwx.view2d.dialog.CarDialogBuilder;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.leo.newcar.bjwx.view2d.data.GameManager;
import com.leo.newcar.bjwx.view2d.util.CarUtils;
import com.leo.newcar.bjwx.view2d.selectmap.SelectMap;
import com.leo.newcar.bjwx.view2d.store.Store;
import com.leo.newcar.bjwx.view2d.streng.CarStreng;
import com.umeng.analytics.MobclickAgent;
import com.zwenyu.woo3d.audio.MusicPlayer;
import com.zwenyu.woo3d.audio.SoundPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCar extends BaseCarActivity implements View.OnClickListener,
		CarSelectListener {

	/**
	 * Number of icons wired up, taken from the car list's child count in initCarIcons;
	 * selectCarIcon uses it as its upper bound.
	 */
	private int carCount = 0;
	/**
	 * One icon per car, indexed like the car list; exactly one is disabled, and that one marks the
	 * current car.
	 */
	private ImageView[] carIcons;
	/**
	 * Index of the icon currently disabled as the selection marker.
	 */
	private int selectedIcon = 0;
	/**
	 * Copy of GameData.carIndex set in setCurrentCar; updateArrows, updateDiscount,
	 * buildProgressBars, next and streng read this copy.
	 */
	private int selectedCar = 0;
	private CarListView carList;
	private LayoutInflater inflater;
	/**
	 * Kept so showDiscountDialog can tell whether a dialog is still on screen and not open a
	 * second one.
	 */
	private Dialog dialog;

	/**
	 * Rounds half away from zero before the int cast truncates, e.g. 10 dp at density 1.5 gives 15
	 * + 0.5 = 15.5, which becomes 15, and -2 dp at density 2.0 gives -4 - 0.5 = -4.5, which
	 * becomes -4.
	 */
	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f * (dp >= 0 ? 1 : -1));
	}

	/**
	 * Fills group with num filled cells, plus two highlighted cells when the selected car is
	 * upgraded, over a fixed background of ten empty cells. The three background rows are cleared
	 * and rebuilt on every call, so the three calls from updateProgressBars each redraw all of
	 * them.
	 */
	private void buildProgressBars(ViewGroup group, int num) {
		group.removeAllViews();
		int addnum = 0;
		int picindex = 0;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A negative right margin makes neighbouring cells overlap slightly; this one params
		// object is shared by every view added with it.
		lp.rightMargin = dpToPx(getApplicationContext(), -2);

		LinearLayout barBg1 = (LinearLayout) findViewById(R.id.select_car_bar_bg1);
		LinearLayout barBg2 = (LinearLayout) findViewById(R.id.select_car_bar_bg2);
		LinearLayout barBg3 = (LinearLayout) findViewById(R.id.select_car_bar_bg3);
		barBg1.removeAllViews();
		barBg2.removeAllViews();
		barBg3.removeAllViews();

		// This reads selectedCar, not a parameter, so setCurrentCar must run before the bars are
		// built.
		if (CarUtils.isStrengthened(selectedCar)) {
			addnum = 2;
			picindex = 1;
		}

		for (int i = 0; i < 10; i++) {
			ImageView img = new ImageView(getApplicationContext());
			img.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView img2 = new ImageView(getApplicationContext());
			img2.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView img3 = new ImageView(getApplicationContext());
			img3.setBackgroundResource(R.drawable.custom_progress_bottom);
			// The tenth cell gets default params and so no negative margin, which stops the row
			// from being pulled past its end.
			if (i == 9) {
				barBg1.addView(img);
				barBg2.addView(img2);
				barBg3.addView(img3);
			} else {
				barBg1.addView(img, lp);
				barBg2.addView(img2, lp);
				barBg3.addView(img3, lp);
			}
		}

		// Example: num 4 on a plain car adds four top1 cells, and only the last one has no margin.
		// On an upgraded car the loop runs six times: i 0 to 3 add top1, i 4 adds a top2 cell with
		// the margin, and i 5 adds a final top2 cell without it. With num + addnum equal to 0
		// nothing is added.
		for (int i = 0; i < num + addnum; i++) {
			ImageView img1 = new ImageView(getApplicationContext());
			img1.setBackgroundResource(R.drawable.custom_progress_top1);
			if (picindex == 0) {
				if (i == num + addnum - 1) {
					group.addView(img1);
				} else {
					group.addView(img1, lp);
				}
			} else {
				if (i == num + 1) {
					ImageView img2 = new ImageView(getApplicationContext());
					img2.setBackgroundResource(R.drawable.custom_progress_top2);
					group.addView(img2);
				} else if (i == num) {
					ImageView img2 = new ImageView(getApplicationContext());
					img2.setBackgroundResource(R.drawable.custom_progress_top2);
					group.addView(img2, lp);
				} else {
					group.addView(img1, lp);
				}
			}
		}
	}

	/**
	 * Marks car i as owned, saves the game, hides the lock on every owned car and redraws the
	 * panel for GameData.carIndex, which may differ from i. Outside the gift case, i serves both
	 * as the child position in carList and as the id stored in ownedCars, so those two must
	 * coincide.
	 */
	final void onCarChosen(int i) {
		if (AppConfig.fullVersion) {
			// In the full version index 3 is granted through CarUtils.unlockGiftCar with the
			// pending flag set, rather than by adding it to ownedCars here.
			if (i == 3) {
				CarUtils.unlockGiftCar();
				CarUtils.giftCarPending = true;
			} else {
				carList.getChildAt(i).findViewById(R.id.select_car_car_lock)
						.setVisibility(View.GONE);
				GameData.ownedCars.add(Integer.valueOf(i));
			}
		} else {
			carList.getChildAt(i).findViewById(R.id.select_car_car_lock)
					.setVisibility(View.GONE);
			GameData.ownedCars.add(Integer.valueOf(i));
		}
		// Saving comes before updateLocks and the redraw, so the stored state already holds the
		// new car when the views read it.
		GameManager.saveData(this);
		updateLocks();
		onCarSelected(GameData.carIndex);
		Report.reportSdk.report(LevelCalculator.calcCarLevel());
	}

	/**
	 * Returns true as soon as the owned list holds id 1; an empty list returns false.
	 */
	public static boolean hasFreeCar() {
		boolean ret = false;
		for (int i = 0; i < GameData.ownedCars.size(); i++) {
			int has = GameData.ownedCars.get(i);
			if (has == 1) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Runs only when the activity was started with extras. It moves the current car 0 to 2, 1 to 3
	 * and 2 to 1, and opens the discount dialog for the new index. Index 3 or any other value is
	 * left alone and no dialog opens. onCreate calls it before setupCarView, so the list is built
	 * at the moved index.
	 */
	private void advanceStage() {
		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();

		// 判断Bundle对象是否为空
		if (bundle != null) {
			switch (GameData.carIndex) {
			case 0:
				GameData.carIndex = 2;
				showDiscountDialog(GameData.carIndex);
				break;
			case 1:
				GameData.carIndex = 3;
				showDiscountDialog(GameData.carIndex);
				break;
			case 2:
				GameData.carIndex = 1;
				showDiscountDialog(GameData.carIndex);
				break;
			}
		}
	}

	/**
	 * Takes a list index, so only 1, 2 and 3 are valid; 0 or anything else throws. The first two
	 * cars use fixed prices and pay ids, and the third uses the code from getCarPriceCode. All
	 * three use product code 5001 and the same BuyCallback.
	 */
	final void buyCar(int i) {
		BuyCallback cb = new BuyCallback(this, i);
		switch (i + 1) {
		case 2: {
			// 购买兰博基尼
			String productName = "车：兰博基尼";
			int price = 1000;
			String payId = "3";
			String payDesc = "购买兰博基尼需1088万金币，当前金币不足，支付10元即可直接购买，是否购买？";
			Fee.getInstance().requestPay(productName, 5001, price,
					payId, payDesc, cb);
		}
			break;
		case 3: {
			// 购买奥迪
			String productName = "车：奥迪";
			int price = 600;
			String payId = "5";
			String payDesc = "购买奥迪需688万金币，当前金币不足，支付6元即可直接购买，是否购买？";
			Fee.getInstance().requestPay(productName, 5001, price,
					payId, payDesc, cb);
		}
			break;
		case 4: {
			// 购买布加迪威龙
			int bjdPrice = getCarPriceCode();
			String bjdMsg = getBuyMessage(bjdPrice);
			String bjdPayId = getPayId(bjdPrice);
			String bjdProdName = getCarTitle(bjdPrice);
			Fee.getInstance().requestPay(bjdProdName, 5001, bjdPrice,
					bjdPayId, bjdMsg, cb);
		}
		break;
		default:
			throw new RuntimeException("购买车的索引错误!");
		}

	}

	/**
	 * getPayId, getBuyMessage and getCarTitle must all test the same 2300 code that
	 * getCarPriceCode returns, or the product name, text and pay id will disagree.
	 */
	private String getPayId(int bjdPrice) {
		return bjdPrice == 2300 ? "8" : "7";
	}

	/**
	 * Picks the layout and list offset for the screen bucket from CarUtils.getScreenType. Any
	 * bucket other than 480, 640 or 1040 throws. This must run before any findViewById, because it
	 * is what sets the content view.
	 */
	private void setupCarView() {
		int resId;
		int offset;
		int devicetype = CarUtils.getScreenType();
		switch (devicetype) {
		case 480:
			resId = R.layout.select_car_small;
			offset = 30;
			break;
		case 640:
			resId = R.layout.select_car_middle;
			offset = 80;
			break;
		case 1040:
			resId = R.layout.select_car_big;
			offset = 400;
			break;
		default:
			throw new RuntimeException("屏幕类型错误===" + devicetype);
		}
		this.setContentView(resId);
		// The list starts at GameData.carIndex as it stands at this point, which in onCreate is
		// before GameManager.loadData runs.
		carList = new CarListView(getApplicationContext(), null, offset,
				GameData.carIndex);
		LinearLayout layout = (LinearLayout) findViewById(R.id.select_car_viewGroup);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(carList, params);
	}

	private String getBuyMessage(int bjdPrice) {
		String bjdMsg;
		if (bjdPrice == 2300) {
			// 打折
			bjdMsg = "购买布加迪威龙需3888万金币，当前金币不足，原价30元，您拥有9折购车卡和4元抵用券，只需支付23元即可购买，是否购买？";
		} else {
			bjdMsg = "购买布加迪威龙需3888万金币，当前金币不足，支付30元即可直接购买，是否购买？";
		}
		return bjdMsg;
	}

	/**
	 * The order matters. initCarItems must fill carList before initCarIcons counts its children,
	 * and onCarSelected needs carIcons to exist.
	 */
	private void refreshViews() {
		this.updateMoney();
		initCarItems();
		initCarIcons();
		this.onCarSelected(GameData.carIndex);
	}

	private String getCarTitle(int bjdPrice) {
		String bjdProdName;
		if (bjdPrice == 2300) {
			// 打折
			bjdProdName = "打折车：布加迪威龙";
		} else {
			bjdProdName = "车：布加迪威龙";
		}
		return bjdProdName;
	}

	/**
	 * Takes the first carCount children of the icon layout as icons, so that layout needs at least
	 * as many ImageView children as there are cars. The tag on each icon is the index that onClick
	 * reads back.
	 */
	private void initCarIcons() {
		LinearLayout llayout = (LinearLayout) findViewById(R.id.llayout);
		carCount = carList.getChildCount();
		carIcons = new ImageView[carCount];
		for (int i = 0; i < carCount; ++i) {
			carIcons[i] = (ImageView) llayout.getChildAt(i);
			carIcons[i].setEnabled(true);
			carIcons[i].setOnClickListener(this);
			carIcons[i].setTag(Integer.valueOf(i));
		}
		selectedIcon = GameData.carIndex;
		carIcons[selectedIcon].setEnabled(false);
		carList.setOnCarSelectListener(this);
	}

	private void updateProgressBars() {

		ViewGroup bar1 = (ViewGroup) findViewById(R.id.select_car_bar1);
		ViewGroup bar2 = (ViewGroup) findViewById(R.id.select_car_bar2);
		ViewGroup bar3 = (ViewGroup) findViewById(R.id.select_car_bar3);
		buildProgressBars(bar1, GameManager.cars.get(GameData.carIndex)
				.getFirstStat());
		buildProgressBars(bar2, GameManager.cars.get(GameData.carIndex)
				.getSecondStat());
		buildProgressBars(bar3, GameManager.cars.get(GameData.carIndex)
				.getThirdStat());
	}

	/**
	 * Ignores indices out of range and a repeat of the current icon. For example, with carCount 4,
	 * index 4 or -1 changes nothing. Otherwise it moves the disabled marker to the new icon.
	 */
	private void selectCarIcon(int index) {
		if (index < 0 || index > carCount - 1 || this.selectedIcon == index) {
			return;
		}
		carIcons[this.selectedIcon].setEnabled(true);
		carIcons[index].setEnabled(false);
		this.selectedIcon = index;
	}

	/**
	 * Adds one inflated item per entry in GameManager.cars, in list order, so child i of carList
	 * belongs to car i. The lock is shown or hidden from CarUtils.isUnlocked on the car's id.
	 */
	private void initCarItems() {
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < GameManager.cars.size(); i++) {
			View item = inflater.inflate(R.layout.select_car_item, null);
			item.findViewById(R.id.select_car_car_img).setBackgroundResource(
					GameManager.cars.get(i).getImageRes());
			int carId = GameManager.cars.get(i).getId();
			if (!CarUtils.isUnlocked(carId))
				item.findViewById(R.id.select_car_car_lock).setVisibility(
						View.VISIBLE);
			else
				item.findViewById(R.id.select_car_car_lock).setVisibility(
						View.GONE);
			item.findViewById(R.id.select_car_car_img).setOnClickListener(
					new ImageClick(this, carId, i));
			carList.addView(item);
		}
	}

	private void setCurrentCar(int index) {
		selectedCar = index;
		GameData.carIndex = selectedCar;
	}

	/**
	 * Hides the lock of every car whose id is in ownedCars; it never shows a lock again. The
	 * nested loops run cars × owned times.
	 */
	private void updateLocks() {
		for (int i = 0; i < GameManager.cars.size(); i++) {
			for (int j = 0; j < GameData.ownedCars.size(); j++) {
				int id = GameData.ownedCars.get(j);
				int index = GameManager.cars.get(i).getId();
				if (index == id) {
					carList.getChildAt(i).findViewById(R.id.select_car_car_lock)
							.setVisibility(View.GONE);
				}
			}
		}
	}

	/* 更新车的价格 */
	private void updatePrice(int index) {
		// Shows the raw price from the car data; the last argument to showNumber is 2 here and 1
		// in updateMoney.
		LinearLayout llayout = (LinearLayout) findViewById(R.id.select_car_price);
		int price = GameManager.cars.get(index).getPrice();
		CarUtils.showNumber(llayout, getApplicationContext(), price, 2);
	}

	/**
	 * Accepts list indices 1 to 3 only and throws for any other, which includes the first car.
	 */
	private String getCarName(int index) {
		String carName;
		switch (index + 1) {
		case 2:
			carName = "车：兰博基尼";
			break;
		case 3:
			carName = "车：奥迪";
			break;
		case 4:
			carName = "车：布加迪威龙";
			break;
		default:
			throw new RuntimeException("错误的车辆索引：" + index);
		}
		return carName;
	}

	final void updateMoney() {
		LinearLayout llayout = (LinearLayout) findViewById(R.id.select_car_money);
		CarUtils.showNumber(llayout, getApplicationContext(), GameData.money, 1);
	}

	/**
	 * 2300 only in the full version when car id 1 is owned, otherwise 1600.
	 */
	private int getCarPriceCode() {
		return AppConfig.fullVersion && hasFreeCar() ? 2300
				: 1600;
	}

	/**
	 * Scales the stored price by 10000 before passing it as the prop cost, e.g. a stored 500
	 * becomes 5,000,000. deductCarPrice uses the same factor, so the two must change together. A
	 * stored price above 214748 would overflow int.
	 */
	final void payForCar(int index) {
		int price = GameManager.cars.get(index).getPrice();
		price = price * 10000;
		String productName = getCarName(index);
		Fee.getInstance().purchaseProp(productName, 1, price,
				new FeeCallback(this, index));
	}

	// 隐藏打折相关的按钮
	private void hideDiscountViews() {
		findViewById(R.id.select_car_zhekou).setVisibility(View.GONE);
		findViewById(R.id.select_car_ts).setVisibility(View.GONE);
	}

	final void showDiscountDialog(int index) {
		// A dialog already showing blocks a new one, so repeated taps on the discount button stack
		// nothing.
		if (dialog == null || !dialog.isShowing()) {
			CarDialogBuilder builder = new CarDialogBuilder(this);
			builder.setShowCallback(new DialogShowCallback(this, index));
			builder.setCancelCallback(new DialogCancelCallback(this));
			dialog = builder.create(index);
			dialog.show();
		}
	}

	private void updateTsVisibility() {
		View ts = findViewById(R.id.select_car_ts);
		// Only the car at index 1 shows this view.
		if (GameData.carIndex == 1) {
			ts.setVisibility(View.VISIBLE);
		} else {
			ts.setVisibility(View.GONE);
		}
	}

	private void updateNextButton() {
		View next = findViewById(R.id.select_car_next);
		// Shows the next graphic for an unlocked car and the buy graphic otherwise; next() itself
		// decides by looking in ownedCars.
		if (CarUtils.isUnlocked(GameData.carIndex)) {
			next.setBackgroundResource(R.drawable.selecter_page_next);
		} else {
			next.setBackgroundResource(R.drawable.selecter_buy);
		}
	}

	private void updateCarName() {
		// Only indices 0 to 3 have name images, and any other index throws.
		switch (GameData.carIndex) {
		case 3:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car4_name);
			break;
		case 2:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car3_name);
			break;
		case 1:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car2_name);
			break;
		case 0:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car1_name);
			break;
		default:
			throw new RuntimeException("车的索引错误！");
		}
	}

	/**
	 * Three states. An unlocked, upgraded car shows a disabled badge and stops the glow. An
	 * unlocked car not yet upgraded shows an enabled button with a looping glow. A locked car
	 * hides both.
	 */
	private void updateStrengView() {
		ImageView strengView = (ImageView) findViewById(R.id.select_car_streng);
		ImageView strengViewLight = (ImageView) findViewById(R.id.select_streng_light);
		if (CarUtils.isUnlocked(GameData.carIndex)) {
			if (CarUtils.isStrengthened(GameData.carIndex)) {
				strengView.setBackgroundResource(R.drawable.select_car_strenged);
				strengView.setEnabled(false);
				strengView.setVisibility(View.VISIBLE);
				// The glow may still be running from a car shown earlier, so it is cleared as well
				// as hidden.
				strengViewLight.clearAnimation();
				strengViewLight.setVisibility(View.GONE);
			} else {
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
				alphaAnimation.setDuration(1000L);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				// RESTART makes the glow jump back to transparent each second instead of fading
				// back.
				alphaAnimation.setRepeatMode(Animation.RESTART);
				strengView.setBackgroundResource(R.drawable.strengsm);
				strengView.setEnabled(true);
				strengView.setVisibility(View.VISIBLE);
				strengViewLight.setVisibility(View.VISIBLE);
				strengViewLight.startAnimation(alphaAnimation);
			}
		} else {
			strengView.setVisibility(View.GONE);
			strengViewLight.setVisibility(View.GONE);
		}
	}

	public void buyGift(View v) {
		// Gift entries already claimed are hidden before the panel is shown.
		loadGift();
		RelativeLayout buy = (RelativeLayout) findViewById(R.id.buy_img);
		buy.setVisibility(View.VISIBLE);		
	}
	
	public void giftClose(View v) {
		RelativeLayout buy = (RelativeLayout) findViewById(R.id.buy_img);
		buy.setVisibility(View.GONE);
	}
	
	public void gift3Click(View v) {
		pay(2);
	}

	public void gift2Click(View v) {
		pay(1);
	}
	
	public void gift1Click(View v) {
		pay(0);
	}
	
	/**
	 * Hides the confirm panel and disables its buttons first. In demo mode it reports success and
	 * grants the gift at once; otherwise it starts ShowActivity with a code chosen by index, and
	 * any index other than 0 or 1 gets the third code.
	 */
	public void pay(int index) {
		RelativeLayout paysure = (RelativeLayout) findViewById(R.id.store_three);
		ImageButton imagePay = (ImageButton) findViewById(R.id.store_one);
		ImageButton imageCancel = (ImageButton) findViewById(R.id.store_two);

		paysure.setVisibility(View.INVISIBLE);
		imagePay.setEnabled(false);
		imageCancel.setEnabled(false);

		if (ShowActivity.bPayDemo) {
			Toast.makeText(this, "消费成功", Toast.LENGTH_SHORT).show();
			
			MobclickAgent.onEvent(this, "PaySccess");
			
			try {
				onPaySuccess(index);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (index == 0) {
				ShowActivity.start(this, "", "", 0, 0, "24", "", null);
			} else if (index == 1) {
				ShowActivity.start(this, "", "", 0, 0, "25", "", null);
			} else {
				ShowActivity.start(this, "", "", 0, 0, "26", "", null);
			}
		}
	}

	/**
	 * getGift runs before save.leo is read, so the firstgift value it may have just written is
	 * part of the JSON merged and written back here. A missing or empty file starts a new object;
	 * text that is not valid JSON throws JSONException to the caller.
	 */
	public void onPaySuccess(int i) throws JSONException, IOException {
		RelativeLayout paysure = (RelativeLayout) findViewById(R.id.store_three);
		ImageButton imagePay = (ImageButton) findViewById(R.id.store_one);
		ImageButton imageCancel = (ImageButton) findViewById(R.id.store_two);

		paysure.setVisibility(View.INVISIBLE);
		imagePay.setEnabled(false);
		imageCancel.setEnabled(false);

		String res = "";
		getGift(i);
		try {
			// available() is taken as the whole file length, so the file is read in a single call.
			FileInputStream fin = openFileInput("save.leo");
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject o = null;

		if (res.length() > 0) {
			o = new JSONObject(res);
			if (o.has("gift1") && i == 0) {
				o.put("gift1", true);
			}
			if (o.has("gift3") && i == 2) {
				o.put("gift3", true);
			}
		}

		if (o == null) {
			o = new JSONObject();
		}

		if (i == 0) {
			o.put("gift1", true);
			RelativeLayout prop1 = (RelativeLayout) findViewById(R.id.game_prop1);
			prop1.setVisibility(View.GONE);
		}
		if (i == 2) {
			o.put("gift3", true);
			RelativeLayout prop3 = (RelativeLayout) findViewById(R.id.game_prop3);
			prop3.setVisibility(View.GONE);
		}

		// MODE_PRIVATE replaces the file, so the whole merged object has to be written out, not
		// just the new flag.
		FileOutputStream fout = openFileOutput("save.leo", MODE_PRIVATE);
		byte[] bytes = o.toString().getBytes();
		fout.write(bytes);
		fout.close();
	}

	/**
	 * Gift 0 grants car 3 through onCarChosen. Gift 1 adds 5 to each of the three consumables and
	 * saves. Gift 2 sets firstgift to 1 in save.leo. Any other index does nothing.
	 */
	public void getGift(int index) throws JSONException, IOException {
		if (index == 0) {
			System.out.println("getgift1");
			onCarChosen(3);
		} else if (index == 1) {
			System.out.println("getgift2");
			GameData.boostCount = GameData.boostCount + 5;
			GameData.shieldCount = GameData.shieldCount + 5;
			GameData.bombCount = GameData.bombCount + 5;
			GameManager.saveData(this);
		} else if (index == 2) {
			System.out.println("getgift3");

			String res = "";
			try {
				FileInputStream fin = openFileInput("save.leo");
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);

				res = EncodingUtils.getString(buffer, "UTF-8");

				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject o = null;

			if (res.length() > 0) {
				o = new JSONObject(res);
				if (o.has("firstgift")) {
					o.put("firstgift", 1);
				}
			}

			if (o == null) {
				o = new JSONObject();
			}

			o.put("firstgift", 1);

			FileOutputStream fout = openFileOutput("save.leo", MODE_PRIVATE);
			byte[] bytes = o.toString().getBytes();
			fout.write(bytes);
			fout.close();
		}
	}

	/**
	 * Hides the first gift entry when its flag is true or car 3 is already owned, and hides the
	 * third when its flag is true; the second entry is never hidden. Read or parse errors are
	 * printed and leave every entry visible. The pulse animations then start on all three lights.
	 */
	public void loadGift() {
		// 获取保存的基本信息
		String res = "";
		try {
			FileInputStream fin = openFileInput("save.leo");
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (res.length() > 0) {
			JSONObject o;
			try {
				o = new JSONObject(res);

				if (o.has("gift1")) {
					if (o.getBoolean("gift1")) {
						RelativeLayout prop1 = (RelativeLayout) findViewById(R.id.game_prop1);
						prop1.setVisibility(View.GONE);
					}
				}
				if (o.has("gift3")) {
					if (o.getBoolean("gift3")) {
						RelativeLayout prop3 = (RelativeLayout) findViewById(R.id.game_prop3);
						prop3.setVisibility(View.GONE);
					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (GameData.ownedCars.contains(3)) {
			RelativeLayout prop1 = (RelativeLayout) findViewById(R.id.game_prop1);
			prop1.setVisibility(View.GONE);
		}

		// 开始动画
		int[] ids = new int[] { R.id.game_prop1_light, R.id.game_prop2_light,
				R.id.game_prop3_light };
		for (int i = 0; i < 3; i++) {
			ImageView light = (ImageView) findViewById(ids[i]);
			// Scales from 80% to full size around the view's centre, every 500 ms, and never
			// stops.
			ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(500);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.RESTART);
			light.startAnimation(animation);
		}
	}

	/**
	 * Starts the same endless centred pulse on the store money view; onCreate calls it once.
	 */
	public void initGift() {
		ImageView light = (ImageView) findViewById(R.id.store_money);
		ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		light.startAnimation(animation);
	}

	/**
	 * The back key does nothing on this screen; leaving goes through back, next, shop or streng.
	 */
	@Override
	public void onBackPressed() {
		// 在此界面忽略返回键
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// advanceStage may change GameData.carIndex, so it runs before setupCarView builds the
		// list at that index.
		advanceStage();
		setupCarView();
		
		// Loads saved data before refreshViews reads GameManager.cars, ownedCars and money.
		GameManager.loadData(getApplicationContext());
		refreshViews();
		if (!AppConfig.fullVersion) {
			hideDiscountViews();
		}

		initGift();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the item views and icon references and lets CarUtils release what it holds for
		// this activity.
		if (carList != null) {
			carList.removeAllViews();
			carList = null;
		}
		carIcons = null;
		CarUtils.release(this);
		System.gc();
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in initCarIcons.
		int index = (Integer) v.getTag();
		selectCarIcon(index);
		carList.scrollToCar(index);
		this.onCarSelected(index);
	}

	@Override
	protected void onPause() {
		// back, next and shop set the flag before finishing, so music keeps playing into the next
		// screen; the flag is reset here either way.
		if (!GameManager.switchingScreen) {
			MusicPlayer.getInstance().pause();
		}
		GameManager.switchingScreen = false;

		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Regaining focus resumes music and clears the flag, which a screen switch may have left
		// set.
		if (hasFocus) {
			if (!MusicPlayer.getInstance().isPlaying()) {
				MusicPlayer.getInstance().resume();
			}

			GameManager.switchingScreen = false;
		}
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * Stops at the first car; index 0 cannot go further left.
	 */
	public void leftCar(View vi) {
		int index = GameData.carIndex - 1;
		if (index >= 0) {
			GameData.carIndex = index;
			this.selectCarIcon(index);
			carList.scrollToCar(index);
			this.onCarSelected(index);
		}
	}

	/**
	 * An upgraded car has CarStrength.apply run before anything else. An owned car opens the map
	 * screen and finishes this one; an unowned car starts buyCar for the current index. The button
	 * is disabled while this runs to block double taps.
	 */
	public void next(View v) {
		v.setEnabled(false);
		if (CarUtils.isStrengthened(selectedCar)) {
			CarStrength.apply(selectedCar);
		}
		boolean hasselected = false;
		for (int i = 0; i < GameData.ownedCars.size(); i++) {
			int car = GameData.ownedCars.get(i);
			if (car == selectedCar) {
				Intent map = new Intent(getApplicationContext(),
						SelectMap.class);
				startActivity(map);
				GameManager.switchingScreen = true;
				finish();
				hasselected = true;
				break;
			}
		}
		if (!hasselected) {
			buyCar(GameData.carIndex);
			v.setEnabled(true);
		}
		v.setEnabled(true);
	}

	public void back(View v) {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		GameManager.switchingScreen = true;
		finish();
	}

	/**
	 * Stops at the last entry of GameManager.cars.
	 */
	public void rightCar(View vi) {
		int size = GameManager.cars.size();
		int index = GameData.carIndex + 1;
		if (index < size) {
			GameData.carIndex = index;
			selectCarIcon(index);
			carList.scrollToCar(index);
			onCarSelected(index);
		}
	}

	/**
	 * 车辆变更事件
	 * 
	 * @param i
	 *            当前所选择的车辆索引
	 */
	@Override
	public void onCarSelected(int i) {
		// setCurrentCar runs first because every later step reads selectedCar or
		// GameData.carIndex. The scroll sound plays on each call, including the first one from
		// refreshViews.
		SoundPlayer.getInstance().play(R.raw.scroller_2d);
		setCurrentCar(i);

		this.updateStrengView();

		this.updatePrice(GameData.carIndex);

		this.updateArrows();

		// The discount badge and the extra tip view exist only in the full version;
		// hideDiscountViews keeps them hidden otherwise.
		if (AppConfig.fullVersion) {
			// 显示打折信息
			this.updateDiscount();
			this.updateTsVisibility();
		}
		this.selectCarIcon(i);
		this.updateProgressBars();
		this.updateCarName();
		this.updateNextButton();
	}

	/**
	 * Sets the flag before finishing so onPause keeps the music playing into the store.
	 */
	public void shop(View v) {
		GameManager.switchingScreen = true;
		finish();
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);

	}

	/**
	 * Hides the left arrow on the first car and the right arrow on the last one, and shows both in
	 * between.
	 */
	private void updateArrows() {
		if (selectedCar == 0) {
			findViewById(R.id.select_car_left).setVisibility(View.INVISIBLE);
			findViewById(R.id.select_car_right).setVisibility(View.VISIBLE);
		} else if (selectedCar == GameManager.cars.size() - 1) {
			findViewById(R.id.select_car_left).setVisibility(View.VISIBLE);
			findViewById(R.id.select_car_right).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.select_car_left).setVisibility(View.VISIBLE);
			findViewById(R.id.select_car_right).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Subtracts the stored price × 10000 for GameData.carIndex, the same scale payForCar charges;
	 * it does not check that enough money is held.
	 */
	final void deductCarPrice() {
		int cost = GameManager.cars.get(GameData.carIndex)
				.getPrice();
		cost = cost * 10000;
		GameData.money -= cost;
	}

	/* 点击打折按钮 */
	public void zheKou(View v) {
		showDiscountDialog(GameData.carIndex);
	}

	/**
	 * Passes selectedCar to the upgrade screen as index and finishes this one.
	 */
	public void streng(View v) {
		Intent intent = new Intent(getApplicationContext(), CarStreng.class);
		intent.putExtra("index", selectedCar);
		startActivity(intent);
		finish();
	}

	/**
	 * Unlocked cars hide the badge. Locked cars 1 to 3 each show their own discount image, and the
	 * first car hides it. The glow starts in every locked case, including when the badge is
	 * hidden.
	 */
	private void updateDiscount() {
		View discount = findViewById(R.id.select_car_zhekou);
		if (CarUtils.isUnlocked(GameData.carIndex)) {
			discount.setVisibility(View.GONE);
		} else {
			discount.setVisibility(View.VISIBLE);
			switch (selectedCar) {
			case 1:
				findViewById(R.id.select_car_zk).setBackgroundResource(
						R.drawable.select_car_zhekou1);
				break;
			case 2:
				findViewById(R.id.select_car_zk).setBackgroundResource(
						R.drawable.select_car_zhekou2);
				break;
			case 3:
				findViewById(R.id.select_car_zk).setBackgroundResource(
						R.drawable.select_car_zhekou3);
				break;
			default:
				discount.setVisibility(View.GONE);
				break;
			}

			startDiscountAnim();
		}
	}

	private void startDiscountAnim() {
		View discountLight = findViewById(R.id.select_car_zhekou_light);
		// Fades from 30% to full opacity, so the glow never goes completely dark.
		Animation alphaAnimation = new AlphaAnimation(0.3F, 1.0F);
		alphaAnimation.setDuration(1000L);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		discountLight.startAnimation(alphaAnimation);
	}
}
