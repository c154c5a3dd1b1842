/*
 * Describes one table by name, primary key and fields, each field wrapped in a FieldDetail that
 * carries only its name. getColumsName builds a new list of those names in field order.
 */
package com.tormerix.database;

import java.util.ArrayList;
import java.util.List;

/**
 * 表结构：表名、主键和字段；第一个字段建为自增主键，其余为TEXT
 */
public class TableConfig {
	private String tableName;
	private String tablePrimaryKey;
	private List<FieldDetail> tableFileds;

	public TableConfig(String tableName, String tablePrimaryKey, List<FieldDetail> tableFileds) {
		this.tableName = tableName;
		this.tablePrimaryKey = tablePrimaryKey;
		this.tableFileds = tableFileds;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTablePrimaryKey() {
		return tablePrimaryKey;
	}

	public List<FieldDetail> getTableFileds() {
		return tableFileds;
	}

	public List<String> getColumsName() {
		List<String> names = new ArrayList<String>();
		for (FieldDetail field : tableFileds) {
			names.add(field.name);
		}
		return names;
	}

	public static class FieldDetail {
		public String name;

		public FieldDetail(String name) {
			this.name = name;
		}
	}
}
