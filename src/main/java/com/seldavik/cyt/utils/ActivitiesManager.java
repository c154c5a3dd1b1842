package com.seldavik.cyt.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 保存打开的操作界面
 */
public class ActivitiesManager {
	private static ActivitiesManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivitiesManager getInstance() {
		if (instance == null) {
			instance = new ActivitiesManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}
}
