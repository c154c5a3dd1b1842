/*
 * Holds one shared static timestamp, firstTime, which starts at 0.
 */
package com.seldavik.cyt.utils;

/**
 * 读卡界面打开订单列表时记下的起始时间
 */
public class CountDownTimer {
	public static long firstTime = 0;
}
