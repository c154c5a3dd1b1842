/*
 * Saves the table names as one comma-joined string in the "database_config" preferences file and
 * reads them back as a list. backTables overwrites whatever was stored before. getoldTables
 * returns an empty list when nothing has been saved.
 */
package com.tormerix.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 记录当前数据库的表名，升级时与新表结构比对
 */
public class DataBaseConfig {
	private static final String KEY_TABLES = "tables";
	private SharedPreferences sp;

	public DataBaseConfig(Context context) {
		sp = context.getSharedPreferences("database_config", Context.MODE_PRIVATE);
	}

	public void backTables(List<TableConfig> tables) {
		StringBuilder sb = new StringBuilder();
		for (TableConfig table : tables) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(table.getTableName());
		}
		sp.edit().putString(KEY_TABLES, sb.toString()).commit();
	}

	public List<String> getoldTables() {
		String tables = sp.getString(KEY_TABLES, "");
		if (tables.length() == 0) {
			return new ArrayList<String>();
		}
		// A new ArrayList is returned, so callers can add to or remove from it.
		return new ArrayList<String>(Arrays.asList(tables.split(",")));
	}
}
