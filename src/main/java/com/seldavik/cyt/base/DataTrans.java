/*
 * Wraps one signed exchange. Only data, signed and head take part in fastjson serialization;
 * request and response are excluded in both directions, so they never go over the wire and stay
 * null after parsing until code sets them.
 */
package com.seldavik.cyt.base;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 签名外壳：data为业务json，signed为其签名，head为连接标识（签名身份）
 */
public class DataTrans {
	private String data;
	private String signed;
	private String head;
	/** checkData验证成功后解析出的请求 */
	@JSONField(serialize = false, deserialize = false)
	public Request request;
	/** checkData验证成功后解析出的响应 */
	@JSONField(serialize = false, deserialize = false)
	public Response response;

	/**
	 * The no-arg constructor lets fastjson create an instance when parsing.
	 */
	public DataTrans() {
	}

	public DataTrans(String data, String signed, String head) {
		this.data = data;
		this.signed = signed;
		this.head = head;
	}

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getSigned() {
		return signed;
	}
	public void setSigned(String signed) {
		this.signed = signed;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
}
