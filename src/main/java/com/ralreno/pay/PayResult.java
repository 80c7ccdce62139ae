/*
 * Result codes for a payment outcome: zero for success, negative otherwise.
 */
package com.ralreno.pay;

public class PayResult {
	/**
	 * 充值成功
	 */
	public static final int CODE_SUCCESS = 0;

	/**
	 * 充值失败
	 */
	public static final int CODE_FAIL = -1;

	/**
	 * 取消充值
	 */
	public static final int CODE_CANCEL = -2;
}
