/*
 * Extends Response, so parse checks its code and may toast msg. records is null, not empty, when
 * the JSON has no records field.
 */
package com.seldavik.cyt.response;

import com.seldavik.cyt.base.Response;

import java.util.List;

/**
 * 检票、检票记录查询和补打的结果：订单号和检票记录
 */
public class ConsumeOrderResponse extends Response {
	private String orderId;
	private String consumeTime;
	private List<ConsumedRecord> records;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getConsumeTime() {
		return consumeTime;
	}
	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	public List<ConsumedRecord> getRecords() {
		return records;
	}
	public void setRecords(List<ConsumedRecord> records) {
		this.records = records;
	}
}
