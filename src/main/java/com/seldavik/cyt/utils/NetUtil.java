/*
 * Reports whether a network is connected by asking MyApp's checkNetwork.
 */
package com.seldavik.cyt.utils;

import android.content.Context;

import com.seldavik.cyt.config.MyApp;

public class NetUtil {
	/**
	 * 是否有已连接的网络
	 */
	public static boolean isConnected(Context context) {
		return MyApp.getInstance().checkNetwork();
	}
}
