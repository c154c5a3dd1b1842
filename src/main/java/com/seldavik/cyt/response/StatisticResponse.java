/*
 * Statistics reply that echoes the range or month and carries per-product items. total is taken as
 * sent, not summed from items.
 */
package com.seldavik.cyt.response;

import com.seldavik.cyt.base.Response;

import java.util.List;

/**
 * 检票统计：按产品汇总及合计
 */
public class StatisticResponse extends Response {
	private String startDate;
	private String endDate;
	private String month;
	/**
	 * A missing total parses to 0, even when items such as 3 and 4 are present.
	 */
	private int total;
	private List<StatisticItem> items;

	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}

	public List<StatisticItem> getItems() {
		return items;
	}
	public void setItems(List<StatisticItem> items) {
		this.items = items;
	}
}
