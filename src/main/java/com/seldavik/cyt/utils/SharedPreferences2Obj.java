/*
 * Singleton that stores objects as fastjson strings in a named SharedPreferences file and parses
 * them back into a requested class. The file name is shared state: setName changes it for every
 * later call until it is changed again, so callers set it before reading or writing.
 */
package com.seldavik.cyt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 以json形式把对象存入指定名称的SharedPreferences，取出时按类型解析；setName选择文件
 */
public class SharedPreferences2Obj {
	private static SharedPreferences2Obj instance;
	private Context context;
	private String name = "config";

	public static synchronized SharedPreferences2Obj getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferences2Obj();
		}
		// Only the application context is kept, so the singleton does not hold on to an activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public SharedPreferences2Obj setName(String name) {
		this.name = name;
		return this;
	}

	private SharedPreferences getSp() {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 取出key对应的对象，不存在时返回null
	 */
	public <T> T getObject(String key, Class<T> cls) {
		String json = getSp().getString(key, null);
		if (json == null) {
			return null;
		}
		return JSON.parseObject(json, cls);
	}

	public void setObject(String key, Object value) {
		getSp().edit().putString(key, JSON.toJSONString(value)).commit();
	}
}
