/*
 * One record as parsed by fastjson. count is a primitive int, so a missing count becomes 0, while
 * missing string fields stay null. consumeTime is kept as text, with no date parsing.
 */
package com.seldavik.cyt.response;

/**
 * 一条检票记录
 */
public class ConsumedRecord {
	private String orderDetailId;
	private String productName;
	private int count;
	private String consumeTime;

	public String getOrderDetailId() {
		return orderDetailId;
	}
	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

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

	public String getConsumeTime() {
		return consumeTime;
	}
	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}
}
