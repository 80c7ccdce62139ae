/*
 * Asks ConnectivityManager for the active network and returns its type name, such as "WIFI" or
 * "MOBILE", or null when the service or an active network is missing.
 */
package com.ralreno.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>网络状态</p>
 */
public class NetworkImpl {

	/**
	 * <p>当前网络的类型名, 没有网络时返回null</p>
	 */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? null : info.getTypeName();
	}
}
