/*
 * Base class that the request types extend, so these four getter-backed properties are serialized
 * alongside each request's own fields.
 */
package com.seldavik.cyt.base;

/**
 * 终端请求的公共字段：版本、版本类型、机器码、设备类型
 */
public class Request {
	private String ver;
	private String verType;
	private String devId;
	private String devType;

	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getVerType() {
		return verType;
	}
	public void setVerType(String verType) {
		this.verType = verType;
	}
	public String getDevId() {
		return devId;
	}
	public void setDevId(String devId) {
		this.devId = devId;
	}
	public String getDevType() {
		return devType;
	}
	public void setDevType(String devType) {
		this.devType = devType;
	}
}
