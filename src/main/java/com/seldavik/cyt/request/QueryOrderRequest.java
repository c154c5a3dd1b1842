/*
 * Query body that cannot change after construction. All ten fields are set once by the constructor
 * and exposed only through getters, so fastjson serializes them together with the inherited device
 * fields.
 */
package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

public class QueryOrderRequest extends Request {
	private String method;
	private String code;
	private String phone;
	private String credentials;
	private String orderId;
	private String startDate;
	private String endDate;
	private String pageSize;
	private String count;
	private String voucher;

	/**
	 * Ten arguments of the same type, in this order: method, code, phone, credentials, orderId,
	 * startDate, endDate, pageSize, count, voucher. Swapping two of them still compiles, so every
	 * call must keep this order.
	 */
	public QueryOrderRequest(String method, String code, String phone, String credentials, String orderId, String startDate, String endDate, String pageSize, String count, String voucher) {
		this.method = method;
		this.code = code;
		this.phone = phone;
		this.credentials = credentials;
		this.orderId = orderId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.pageSize = pageSize;
		this.count = count;
		this.voucher = voucher;
	}

	public String getMethod() {
		return method;
	}

	public String getCode() {
		return code;
	}

	public String getPhone() {
		return phone;
	}

	public String getCredentials() {
		return credentials;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getCount() {
		return count;
	}

	public String getVoucher() {
		return voucher;
	}
}
