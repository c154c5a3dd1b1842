/*
 * Lazily created singleton that passes each pushed activity on to MyApp's activity list.
 */
package com.seldavik.cyt.utils;

import android.app.Activity;

import com.seldavik.cyt.config.MyApp;

/**
 * 保存打开的操作界面（MyApp的activity列表）
 */
public class ActivitiesManager {
	private static ActivitiesManager instance;

	public static synchronized ActivitiesManager getInstance() {
		if (instance == null) {
			instance = new ActivitiesManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		MyApp.getInstance().addActivity(activity);
	}
}
