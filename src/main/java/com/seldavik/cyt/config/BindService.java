/*
 * Lazily created singleton. isTormerix asks the PackageManager which services handle the print
 * action, and a non-empty list means such a service is installed.
 */
package com.seldavik.cyt.config;

import android.content.Intent;

/**
 * 是否为盛本POS机：本机装有其打印服务时为true
 */
public class BindService {
	public static final String ACTION_TORMERIX_SERVICE = "com.tormerix.services.PRINT";
	private static BindService instance;

	public static synchronized BindService getInstance() {
		if (instance == null) {
			instance = new BindService();
		}
		return instance;
	}

	public boolean isTormerix() {
		return !MyApp.getInstance().getPackageManager()
				.queryIntentServices(new Intent(ACTION_TORMERIX_SERVICE), 0).isEmpty();
	}
}
