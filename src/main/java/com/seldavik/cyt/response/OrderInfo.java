/*
 * An order as fastjson parses it from a query reply. products holds one OrderProduct per product
 * and is null, not empty, when the JSON omits it.
 */
package com.seldavik.cyt.response;

import java.util.List;

/**
 * 订单：订单号、游客姓名和产品
 */
public class OrderInfo {
	private String orderId;
	private String visitorName;
	private List<OrderProduct> products;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getVisitorName() {
		return visitorName;
	}
	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}

	public List<OrderProduct> getProducts() {
		return products;
	}
	public void setProducts(List<OrderProduct> products) {
		this.products = products;
	}
}
