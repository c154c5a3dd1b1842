/*
 * Static reads and writes on the ec_config table through MyApp's shared database. Each method gets
 * the database, performs one query or change, and calls closeDatabase in a finally block, so the
 * handle is released even when the operation throws. values() maps a ConfigBean's fields to
 * columns.
 */
package com.seldavik.cyt.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.config.MyApp;

import java.util.ArrayList;

/**
 * 配置表的读写
 */
public class DbManager {

	/**
	 * 全部配置行，没有时为空列表
	 */
	public static ArrayList<ConfigBean> GetConfigs() {
		ArrayList<ConfigBean> list = new ArrayList<ConfigBean>();
		SQLiteDatabase db = MyApp.getInstance().getDb();
		try {
			Cursor cursor = db.query(DbHelper.TABLE_CONFIG, null, null, null, null, null, "ec_id");
			while (cursor.moveToNext()) {
				ConfigBean bean = new ConfigBean();
				bean.setEc_id(cursor.getString(cursor.getColumnIndex("ec_id")));
				bean.setEc_ip(cursor.getString(cursor.getColumnIndex("ec_ip")));
				bean.setEc_identity(cursor.getString(cursor.getColumnIndex("ec_identity")));
				bean.setEc_mac(cursor.getString(cursor.getColumnIndex("ec_mac")));
				bean.setEc_passwd(cursor.getString(cursor.getColumnIndex("ec_passwd")));
				bean.setEc_signkey(cursor.getString(cursor.getColumnIndex("ec_signkey")));
				// ec_isPrint is read as text: null becomes 0 and "1" gives 1, while a non-numeric
				// string makes parseInt throw NumberFormatException out of this method.
				String isPrint = cursor.getString(cursor.getColumnIndex("ec_isPrint"));
				bean.setEc_isPrint(isPrint == null ? 0 : Integer.parseInt(isPrint));
				list.add(bean);
			}
			cursor.close();
		} finally {
			MyApp.getInstance().closeDatabase();
		}
		return list;
	}

	public static void InsertConfig(ConfigBean bean) {
		SQLiteDatabase db = MyApp.getInstance().getDb();
		try {
			// SQLiteDatabase.insert reports an error by returning -1 rather than throwing, and
			// that result is not checked here.
			db.insert(DbHelper.TABLE_CONFIG, null, values(bean));
		} finally {
			MyApp.getInstance().closeDatabase();
		}
	}

	public static void ModifyConfig(ConfigBean bean) {
		SQLiteDatabase db = MyApp.getInstance().getDb();
		try {
			// Changes only the row whose ec_id equals the bean's. If no row matches, nothing is
			// written and no row is added, so a new config goes through InsertConfig.
			db.update(DbHelper.TABLE_CONFIG, values(bean), "ec_id = ?", new String[] { bean.getEc_id() });
		} finally {
			MyApp.getInstance().closeDatabase();
		}
	}

	public static void ClearConfig() {
		SQLiteDatabase db = MyApp.getInstance().getDb();
		try {
			// A null where clause deletes every row.
			db.delete(DbHelper.TABLE_CONFIG, null, null);
		} finally {
			MyApp.getInstance().closeDatabase();
		}
	}

	private static ContentValues values(ConfigBean bean) {
		ContentValues values = new ContentValues();
		values.put("ec_id", bean.getEc_id());
		values.put("ec_ip", bean.getEc_ip());
		values.put("ec_identity", bean.getEc_identity());
		values.put("ec_mac", bean.getEc_mac());
		values.put("ec_passwd", bean.getEc_passwd());
		values.put("ec_signkey", bean.getEc_signkey());
		// Stored as its decimal string, so 1 becomes "1", which matches the parseInt in
		// GetConfigs.
		values.put("ec_isPrint", String.valueOf(bean.getEc_isPrint()));
		return values;
	}
}
