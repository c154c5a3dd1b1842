/*
 * Holds ID card data. Only id has a getter, so name, sex and addr can be set but cannot be read
 * back through this class.
 */
package com.seldavik.cyt.bean;

/**
 * 读到的身份证信息
 */
public class IdBean {
	private String id;
	private String name;
	private String sex;
	private String addr;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
