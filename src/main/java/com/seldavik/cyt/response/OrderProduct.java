/*
 * One product line of an order, with its ticket counts and validity window. Each count is a
 * separate int field filled from JSON. Nothing here keeps leftCount equal to totalCount minus
 * consumedCount.
 */
package com.seldavik.cyt.response;

/**
 * 订单中的产品：总数、已检、剩余和有效期
 */
public class OrderProduct {
	private String productId;
	private String productName;
	/**
	 * A missing count parses to 0. For example, totalCount 5, consumedCount 2 and no leftCount
	 * reads as 0 left, not 3.
	 */
	private int totalCount;
	private int consumedCount;
	private int leftCount;
	private String validStart;
	private String validEnd;

	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getConsumedCount() {
		return consumedCount;
	}
	public void setConsumedCount(int consumedCount) {
		this.consumedCount = consumedCount;
	}

	public int getLeftCount() {
		return leftCount;
	}
	public void setLeftCount(int leftCount) {
		this.leftCount = leftCount;
	}

	public String getValidStart() {
		return validStart;
	}
	public void setValidStart(String validStart) {
		this.validStart = validStart;
	}

	public String getValidEnd() {
		return validEnd;
	}
	public void setValidEnd(String validEnd) {
		this.validEnd = validEnd;
	}
}
