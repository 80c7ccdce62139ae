// Stand-in for the woo3d game engine's log utility.
package com.zwenyu.woo3d.util;

import android.util.Log;

public class LogUtil {
	public static void log(String msg) {
		Log.d("woo3d", msg);
	}
}
