/*
 * Asks by order id alone; the device fields come from Request.
 */
package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

public class QueryConsumedDetailRequest extends Request {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
