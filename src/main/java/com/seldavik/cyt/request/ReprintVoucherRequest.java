/*
 * Names an order and the detail records to reprint. orderDetailIds holds all the detail ids in a
 * single string.
 */
package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

public class ReprintVoucherRequest extends Request {
	private String orderId;
	private String orderDetailIds;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderDetailIds() {
		return orderDetailIds;
	}
	public void setOrderDetailIds(String orderDetailIds) {
		this.orderDetailIds = orderDetailIds;
	}
}
