/*
 * One product's name and its counted total; count is an int, so a missing value reads as 0.
 */
package com.seldavik.cyt.response;

/**
 * 统计中的一个产品
 */
public class StatisticItem {
	private String productName;
	private int count;

	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
