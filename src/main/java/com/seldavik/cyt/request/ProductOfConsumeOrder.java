/*
 * An unchangeable pair of product id and count, both strings, used in ConsumeOrderRequest's
 * product list.
 */
package com.seldavik.cyt.request;

public class ProductOfConsumeOrder {
	private String productId;
	private String count;

	public ProductOfConsumeOrder(String productId, String count) {
		this.productId = productId;
		this.count = count;
	}

	public String getProductId() {
		return productId;
	}

	public String getCount() {
		return count;
	}
}
