/*
 * Base of the response types; HttpCallback.parse compares code with OrderCode.SUCESS and toasts
 * msg when they differ.
 */
package com.seldavik.cyt.base;

/**
 * 终端响应的公共字段：返回码和提示信息
 */
public class Response {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
