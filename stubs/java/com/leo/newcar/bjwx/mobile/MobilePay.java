// Stand-in for the China Mobile billing call: it answers unpaid.
package com.leo.newcar.bjwx.mobile;

public class MobilePay {
	public static boolean pay() {
		return false;
	}
}
