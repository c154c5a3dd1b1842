/*
 * Builds and evolves a SQLite schema from the TableConfig list in DataBaseParams, with
 * DataBaseConfig keeping the table names last saved. On creation every configured table is made.
 * On a version change tables no longer configured are dropped, new ones created, and shared ones
 * rebuilt with rows copied by column name, then the list is saved for the next comparison.
 */
package com.tormerix.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tormerix.database.TableConfig.FieldDetail;
import com.tormerix.database.exception.BwDatabaseException;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	private DataBaseParams params = null;
	private DataBaseConfig config = null;
	private List<TableConfig> tableconfig = null;

	private static final String TAG = "DataBaseHelper";

	public DataBaseHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		Log.e(TAG, "实例化数据库:" + "name = " + name + " version = " + version);
	}

	/**
	 * Only this constructor sets params, config and tableconfig, which onCreate and onUpgrade
	 * read.
	 */
	public DataBaseHelper(Context context, DataBaseParams _params,
			DataBaseConfig _config) {
		this(context, _params.getDatabase_name(), null, _params.getVersion());
		params = _params;
		config = _config;
		tableconfig = _params.getmTableList();
	}

	@Override
	public void onCreate(SQLiteDatabase db) throws BwDatabaseException {
		Log.d(TAG, "onCreate");

		// With a null table list nothing is created and no table list is saved.
		if (params.getmTableList() != null) {
			// 若数据库不存在Table则创建新Table
			for (TableConfig table : params.getmTableList()) {
				Log.d(TAG, "createTable....");
				createTable(db, table);
			}
			config.backTables(tableconfig);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			throws BwDatabaseException {
		Log.d(TAG, "onUpgrade");
		Log.d(TAG, "old version = " + oldVersion + " new version = "
				+ newVersion);
		// Table需要更新迁移数据的列表
		List<TableConfig> need_updatetable_list = new ArrayList<TableConfig>();
		// 获取老数据库Table对象
		List<String> oldDatabaseTables = config.getoldTables();
		// 获取新数据库Table对象
		List<String> newDatabaseTables = new ArrayList<String>();
		// newDatabaseTables keeps tableconfig's order, so indexOf on a name below finds its
		// config, taking the first on a repeated name.
		for (int i = 0; i < tableconfig.size(); i++) {
			newDatabaseTables.add(tableconfig.get(i).getTableName());
		}
		// 比对新老数据库
		Log.d(TAG, "比对新老数据库结构...");
		// With no stored old names nothing is dropped or migrated, and the loop below creates
		// every configured table.
		if (oldDatabaseTables.size() != 0) {
			int oldIndex = 0;
			for (oldIndex = 0; oldIndex < oldDatabaseTables.size(); oldIndex++) {
				Log.d(TAG, "老数据库名称 = " + oldDatabaseTables.get(oldIndex));
				// 若老数据库存在新数据库不包含的Table则删除
				if (!newDatabaseTables.contains(oldDatabaseTables.get(oldIndex))) {
					Log.d(TAG, "新数据库不包含此老数据库，删除");
					dropTable(db, oldDatabaseTables.get(oldIndex));
				} else {
					// 找到既有的Table
					need_updatetable_list
							.add(tableconfig.get(newDatabaseTables.indexOf(oldDatabaseTables.get(oldIndex))));
				}
			}
		}
		// Tables found in both lists are skipped here because the migration loop rebuilds them.
		for (TableConfig table : tableconfig) {
			Log.d(TAG, "新数据库名称 = " + table.getTableName());
			// 若新数据库存在老数据库不包含的Table则创建
			if (!oldDatabaseTables.contains(table.getTableName())) {
				Log.d(TAG, "老数据库不包含此新数据库，创建");
				createTable(db, table);
			}
		}

		// Each shared table gets its own transaction, and an exception skips
		// setTransactionSuccessful, rolling back that table's steps and leaving onUpgrade before
		// backTables.
		for (TableConfig tableEntity : need_updatetable_list) {
			// 开启事务
			db.beginTransaction();
			try {
				String tableName = tableEntity.getTableName();
				// 取出该表的过往数据列名称
				String sqlstr = "select * from " + tableName;
				// The query only serves to read the old column names, and its cursor is closed
				// before the table is renamed.
				Cursor cursor = db.rawQuery(sqlstr, null);
				List<String> colNameList = new ArrayList<String>();
				// 取出所有的列名并添加到列表
				for (String s : cursor.getColumnNames()) {
					colNameList.add(s);
				}
				cursor.close();
				// 重命名旧表
				String updatesql = "alter table " + tableName + " rename to "
						+ tableName + "_temp";
				// Renaming frees the table name so createTable can build the new structure under
				// it while the rows wait in the _temp copy.
				db.execSQL(updatesql);
				// 按新表结构创建新表
				createTable(db, tableEntity);
				// 将旧表数据迁移到新表(根据列名迁移)
				List<String> columsName = tableEntity.getColumsName();
				StringBuilder sb = new StringBuilder("insert into " + tableName
						+ " select ");
				int colcount = 0;
				// Columns missing from the old table are filled with empty strings in their own place,
				// so each value lands in its column. For example, new columns id,a,x,b with old columns
				// id,a,b give "insert into T select id, a, '', b from T_temp".
				for (String s : columsName) {
					if (colNameList.contains(s)) {
						sb.append(s + ", ");
						colcount++;
					} else {
						sb.append("'', ");
					}
				}
				// An old table that shares no column with the new one has nothing to carry over.
				if (colcount != 0) {
					String sqlstr2 = sb.toString();
					// Cuts the trailing ", " left by the loop before the source table is added.
					sqlstr2 = sqlstr2.substring(0, sqlstr2.length() - 2) + " from "
							+ tableName + "_temp";
					Log.d(TAG, "数据库迁移 sql = " + sqlstr2);
					db.execSQL(sqlstr2);
				}
				// 删除旧表
				dropTable(db, tableName + "_temp");
				// Reached after the _temp table is dropped, including when colcount is 0, in which
				// case the rebuilt table starts empty.
				db.setTransactionSuccessful();
			} finally {
				// 结束事务
				db.endTransaction();
			}
		}
		// 保存新表结构
		config.backTables(tableconfig);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		Log.d(TAG, "onOpen");
		super.onOpen(db);
	}

	/**
	 * The first field becomes an autoincrement integer primary key and each later one a TEXT
	 * column, so fields id, name, age on T give "create table if not exists T(id integer primary
	 * key autoincrement,name TEXT,age TEXT)".
	 */
	private void createTable(SQLiteDatabase db, TableConfig table)
			throws BwDatabaseException {
		Log.d(TAG, "createTable");

		StringBuilder createSql = new StringBuilder("create table if not exists ");

		String tableName = table.getTableName();
		Log.d(TAG, "tableName = " + tableName);
		String primaryKey = table.getTablePrimaryKey();
		Log.d(TAG, "primaryKey = " + primaryKey);
		List<FieldDetail> fileds = table.getTableFileds();
		createSql.append(tableName).append("(");

		for (int i = 0; i < fileds.size(); i++) {
			if (i == 0) {
				createSql.append(fileds.get(i).name + " integer primary key autoincrement"
						+ (fileds.size() == 1 ? ")" : ","));
			} else if (i == fileds.size() - 1) {
				createSql.append(fileds.get(i).name + " TEXT)");
			} else {
				createSql.append(fileds.get(i).name + " TEXT,");
			}
		}
		Log.d(TAG, "" + createSql.toString());
		db.execSQL(createSql.toString());
	}

	public void dropTable(SQLiteDatabase db, String tableName)
			throws BwDatabaseException {
		String dropsql = "drop table if exists " + tableName;
		db.execSQL(dropsql);
	}
}
