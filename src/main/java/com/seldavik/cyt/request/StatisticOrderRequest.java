package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

public class StatisticOrderRequest extends Request {
	private String method;
	private String startDate;
	private String endDate;
	private String month;

	public StatisticOrderRequest() {
	}

	public StatisticOrderRequest(String method, String startDate, String endDate, String month) {
		this.method = method;
		this.startDate = startDate;
		this.endDate = endDate;
		this.month = month;
	}

	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}

	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
}
