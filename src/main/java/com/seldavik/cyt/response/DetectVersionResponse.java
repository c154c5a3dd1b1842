/*
 * Parsed latest-version reply. version is a plain string, so ordering it as text would put "1.10"
 * before "1.9".
 */
package com.seldavik.cyt.response;

import com.seldavik.cyt.base.Response;

/**
 * 最新版本：文件名、下载地址、版本号
 */
public class DetectVersionResponse extends Response {
	private String name;
	private String url;
	private String version;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
