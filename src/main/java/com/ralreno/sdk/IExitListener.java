package com.ralreno.sdk;

/**
 * 
 * <p>退出监听</p>
 */
public interface IExitListener {
	/**
	 * <p>游戏退出</p>
	 * 
	 * @param bExit
	 */
	public void onGameExit(boolean bExit);
}
