/*
 * Query reply: the list of matching orders, which is null when the JSON has none.
 */
package com.seldavik.cyt.response;

import com.seldavik.cyt.base.Response;

import java.util.List;

/**
 * 查询订单结果
 */
public class QueryOrderResponse extends Response {
	private List<OrderInfo> orders;

	public List<OrderInfo> getOrders() {
		return orders;
	}
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}
}
