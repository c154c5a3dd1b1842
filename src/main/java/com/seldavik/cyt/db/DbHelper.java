/*
 * Describes the database to DataBaseHelper. params builds one table, ec_config, with one field per
 * CONFIG_FIELDS entry and with ec_id also passed on its own. The database is named cyt_check.db at
 * version 1.
 */
package com.seldavik.cyt.db;

import android.content.Context;

import com.tormerix.database.DataBaseHelper;
import com.tormerix.database.DataBaseManager;
import com.tormerix.database.DataBaseParams;
import com.tormerix.database.TableConfig;
import com.tormerix.database.TableConfig.FieldDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据库：只有配置表
 */
public class DbHelper extends DataBaseHelper {
	private static final String DB_NAME = "cyt_check.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_CONFIG = "ec_config";
	/**
	 * Column order here defines the schema. DbManager reads and writes columns by name, so its
	 * column strings must match these exactly.
	 */
	public static final String[] CONFIG_FIELDS = { "ec_id", "ec_ip", "ec_identity", "ec_mac",
			"ec_passwd", "ec_signkey", "ec_isPrint" };

	public DbHelper(Context context) {
		super(context, params(), DataBaseManager.getInstance().getConfig());
	}

	private static DataBaseParams params() {
		List<FieldDetail> fields = new ArrayList<FieldDetail>();
		for (String name : CONFIG_FIELDS) {
			fields.add(new FieldDetail(name));
		}
		List<TableConfig> tables = new ArrayList<TableConfig>();
		tables.add(new TableConfig(TABLE_CONFIG, CONFIG_FIELDS[0], fields));
		return new DataBaseParams(DB_NAME, DB_VERSION, tables);
	}
}
