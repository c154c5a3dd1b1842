/*
 * SUCESS is the only constant; HttpCallback.parse compares response codes with its value.
 */
package com.seldavik.cyt.constant;

/**
 * 终端服务返回码
 */
public enum OrderCode {
	SUCESS("0000");
	private String value;
	private OrderCode(String value) {
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
}
