/*
 * Singleton holding a DataBaseConfig built from the application context. init must run before
 * getConfig, which returns null until then.
 */
package com.tormerix.database;

import android.content.Context;

/**
 * 数据库管理：启动时初始化，持有表结构记录供DataBaseHelper使用
 */
public class DataBaseManager {
	private static DataBaseManager instance;
	private DataBaseConfig config;

	public static synchronized DataBaseManager getInstance() {
		if (instance == null) {
			instance = new DataBaseManager();
		}
		return instance;
	}

	public void init(Context context) {
		config = new DataBaseConfig(context.getApplicationContext());
	}

	public DataBaseConfig getConfig() {
		return config;
	}
}
