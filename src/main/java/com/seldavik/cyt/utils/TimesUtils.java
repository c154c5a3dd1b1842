/*
 * Throttle shared by all callers. With an interval of 1000 ms, calls at t, t+500 and t+1200 ms
 * return true, false and true.
 */
package com.seldavik.cyt.utils;

public class TimesUtils {
	private static long lastTime = 0;

	/**
	 * 距上次返回true已超过interval毫秒时返回true，用于限制重复提示
	 */
	public static synchronized boolean over1s(long interval) {
		long now = System.currentTimeMillis();
		if (now - lastTime > interval) {
			lastTime = now;
			return true;
		}
		return false;
	}
}
