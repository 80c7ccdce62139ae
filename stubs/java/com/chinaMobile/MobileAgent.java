// Stand-in for the China Mobile analytics service: the called member, reporting nothing.
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {
	public static void onEvent(Context context, String event) {
	}
}
