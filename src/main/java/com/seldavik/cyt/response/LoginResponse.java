/*
 * accountId is a Long, so it stays null when the reply omits it.
 */
package com.seldavik.cyt.response;

import com.seldavik.cyt.base.Response;

/**
 * 登录结果：操作员账号
 */
public class LoginResponse extends Response {
	private Long accountId;

	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
}
