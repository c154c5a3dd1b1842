package com.seldavik.cyt.response;

import com.seldavik.cyt.base.Response;

/**
 * 登录结果：操作员账号
 */
public class LoginResponse extends Response {
	private Long accountId;
	private String accountName;

	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
