/*
 * Login body: account name and password, plus the device fields inherited from Request, all
 * serialized through getters.
 */
package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

public class LoginRequest extends Request {
	private String accountName;
	private String password;

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
