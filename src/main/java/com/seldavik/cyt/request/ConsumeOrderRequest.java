/*
 * Request naming an order, a count and products. The six constructor fields have only getters.
 * accountId, credentials and voucher have setters and stay null until set. The common device
 * fields from Request are serialized as well.
 */
package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

import java.util.List;

public class ConsumeOrderRequest extends Request {
	private String orderId;
	private String count;
	private String password;
	private String verifyPassword;
	private String consumedSeq;
	/**
	 * Each entry pairs a product id with its count, both as strings; the list is stored as passed,
	 * not copied.
	 */
	private List<ProductOfConsumeOrder> products;
	/**
	 * A Long rather than a long, so it stays null until setAccountId is called; this matches
	 * LoginResponse's type.
	 */
	private Long accountId;
	private String credentials;
	private String voucher;

	public ConsumeOrderRequest(String orderId, String count, String password, String verifyPassword, String consumedSeq, List<ProductOfConsumeOrder> products) {
		this.orderId = orderId;
		this.count = count;
		this.password = password;
		this.verifyPassword = verifyPassword;
		this.consumedSeq = consumedSeq;
		this.products = products;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCount() {
		return count;
	}

	public String getPassword() {
		return password;
	}

	public String getVerifyPassword() {
		return verifyPassword;
	}

	public String getConsumedSeq() {
		return consumedSeq;
	}

	public List<ProductOfConsumeOrder> getProducts() {
		return products;
	}

	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getCredentials() {
		return credentials;
	}
	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public String getVoucher() {
		return voucher;
	}
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
}
