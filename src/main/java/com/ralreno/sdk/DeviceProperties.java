/*
 * Gathers what the login request sends about the device: telephony identifiers, screen metrics,
 * package version, app and channel ids from manifest metadata, network type and a hashed device
 * token. RalreNoSDKManager builds one instance in its constructor, and GetDataMsg.online may
 * overwrite appId and channelId before calling buildJson.
 */
package com.ralreno.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ralreno.net.NetworkImpl;
import com.ralreno.utils.Logger;
import com.ralreno.utils.Utils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>设备信息</p>
 *
 */
public class DeviceProperties {
	public String protocol = "1.0.0";
	public String providersName;
	public int densityDpi;
	public String deviceParams;
	public int displayScreenWidth;
	public int displayScreenHeight;
	public String networkInfo;
	public String imsi;
	public String imei;
	public String phoneNumber = "";
	public int uid = 0;// 用来标识用户

	public String channelId;
	public String sdkVersion = Build.VERSION.SDK;
	public String product = Build.MODEL + " " + Build.PRODUCT + " "
			+ Build.BRAND;
	public String appId;
	// 包名
	public String packageName;
	// 版本名
	public String versionName;
	// 版本号
	public int versionCode;

	public DeviceProperties(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// These telephony calls need the phone-state permission; without it the platform throws a
		// SecurityException out of this constructor.
		imsi = telephonyManager.getSubscriberId();
		imei = telephonyManager.getDeviceId();

		Logger.d("imsi --> " + imsi);
		if (imsi != null) {
			// An IMSI with an unlisted prefix leaves providersName null, which buildJson then
			// omits; only a null IMSI gets the placeholder label.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				providersName = "移动";
			} else if (imsi.startsWith("46001")) {
				providersName = "联通";
			} else if (imsi.startsWith("46003")) {
				providersName = "电信";
			}
		} else {
			providersName = "空";
		}

		if (telephonyManager != null) {
			phoneNumber = telephonyManager.getLine1Number();
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		this.densityDpi = metrics.densityDpi;
		displayScreenWidth = metrics.widthPixels;
		displayScreenHeight = metrics.heightPixels;

		PackageManager pm = context.getPackageManager();
		packageName = context.getPackageName();

		// If the package is not found, versionName stays null and versionCode stays 0.
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		try {

			ApplicationInfo appinfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appinfo.metaData;

			// Objects.toString gives null for an absent key and turns numeric metadata into
			// decimal text. If there is no metadata bundle at all, the lookup throws and both ids
			// stay null.
			appId = Objects.toString(metaData.get("CGAME_ID"), null);
			Log.d("agame", "appId = " + appId);
			channelId = Objects.toString(metaData.get("CGAME_CHANNEL"), null);
			Log.d("agame", "channelId = " + channelId);


		}catch (Exception e) {
			e.printStackTrace();
		}



		networkInfo = NetworkImpl.getNetworkTypeName(context);
		if (networkInfo == null) {
			networkInfo = "unknown";
		}

		deviceParams = getDeviceParams(context);

	}

	public static String getUa() {
		return Build.BRAND + "-" + Build.MODEL;
	}

	private String getDeviceParams(Context context) {
		// Builds a 15-character string: the prefix 35, then one digit per Build field, equal to
		// that field's length mod 10. A BOARD of length 17, for example, contributes 7.
		String devIdShort = "35" + Build.BOARD.length() % 10
				+ Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
				+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
				+ Build.HOST.length() % 10 + Build.ID.length() % 10
				+ Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
				+ Build.TYPE.length() % 10 + Build.USER.length() % 10;

		// A null imei is concatenated as the text null, so the hash input is never empty.
		return Utils.stringToMD5(imei + devIdShort);

	}

	/**
	 * org.json's put with a null value removes the key, so null fields such as imsi or appId are
	 * simply absent from the JSON. A JSONException makes this method return null.
	 */
	public JSONObject buildJson() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("dev", sdkVersion);
			object.put("imsi", imsi);
			object.put("imei", imei);
			object.put("ver", versionName);
			object.put("sver", protocol);
			object.put("aver", sdkVersion);
			object.put("net", networkInfo);
			object.put("cid", channelId);
			object.put("token", deviceParams);
			object.put("phone", phoneNumber);

			// The dev key is written twice; this screen summary is the value that is sent.
			object.put("dev", "w=" + displayScreenWidth + " h="
					+ displayScreenHeight + " dpi=" + densityDpi + " p="
					+ product);
			object.put("loc", "NULL");
			object.put("install", "NULL");
			object.put("gid", appId);
			object.put("opr", providersName);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}

}
