/*
 * Holder for a database's name, version number and table definitions, all set once in the
 * constructor. Only getters follow, and the list is stored as the reference passed in.
 */
package com.tormerix.database;

import java.util.List;

/**
 * 数据库参数：库名、版本和表结构
 */
public class DataBaseParams {
	private String database_name;
	private int version;
	private List<TableConfig> mTableList;

	public DataBaseParams(String database_name, int version, List<TableConfig> mTableList) {
		this.database_name = database_name;
		this.version = version;
		this.mTableList = mTableList;
	}

	public String getDatabase_name() {
		return database_name;
	}

	public int getVersion() {
		return version;
	}

	public List<TableConfig> getmTableList() {
		return mTableList;
	}
}
