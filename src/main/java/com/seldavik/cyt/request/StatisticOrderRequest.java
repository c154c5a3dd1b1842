/*
 * Query made of four strings, method, startDate, endDate and month, set once in the constructor
 * and read through getters when serialized. The device fields come from Request.
 */
package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

public class StatisticOrderRequest extends Request {
	private String method;
	private String startDate;
	private String endDate;
	private String month;

	public StatisticOrderRequest(String method, String startDate, String endDate, String month) {
		this.method = method;
		this.startDate = startDate;
		this.endDate = endDate;
		this.month = month;
	}

	public String getMethod() {
		return method;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getMonth() {
		return month;
	}
}
