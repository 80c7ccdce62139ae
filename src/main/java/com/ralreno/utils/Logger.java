/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.ralreno.utils;

import android.util.Log;

/**
 * <p>日志</p>
 */
public class Logger {
	private static final String TAG = "ralreno";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
