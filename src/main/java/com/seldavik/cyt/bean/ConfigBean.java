/*
 * Holds one ec_config row as DbManager reads and writes it. The field names match the column names
 * exactly. ec_isPrint is the only numeric field, and DbManager converts it from and to a string.
 */
package com.seldavik.cyt.bean;

/**
 * 配置表的一行：服务地址、连接标识、机器码、系统密码、签名密钥（加密存储）、验票打印
 */
public class ConfigBean {
	/**
	 * Acts as the row key: ModifyConfig updates the row with this value, and GetConfigs sorts by
	 * it.
	 */
	private String ec_id;
	private String ec_ip;
	private String ec_identity;
	private String ec_mac;
	private String ec_passwd;
	private String ec_signkey;
	/**
	 * Stored as text in the table; a null column reads back as 0.
	 */
	private int ec_isPrint;

	public String getEc_id() {
		return ec_id;
	}
	public void setEc_id(String ec_id) {
		this.ec_id = ec_id;
	}
	public String getEc_ip() {
		return ec_ip;
	}
	public void setEc_ip(String ec_ip) {
		this.ec_ip = ec_ip;
	}
	public String getEc_identity() {
		return ec_identity;
	}
	public void setEc_identity(String ec_identity) {
		this.ec_identity = ec_identity;
	}
	public String getEc_mac() {
		return ec_mac;
	}
	public void setEc_mac(String ec_mac) {
		this.ec_mac = ec_mac;
	}
	public String getEc_passwd() {
		return ec_passwd;
	}
	public void setEc_passwd(String ec_passwd) {
		this.ec_passwd = ec_passwd;
	}
	public String getEc_signkey() {
		return ec_signkey;
	}
	public void setEc_signkey(String ec_signkey) {
		this.ec_signkey = ec_signkey;
	}
	public int getEc_isPrint() {
		return ec_isPrint;
	}
	public void setEc_isPrint(int ec_isPrint) {
		this.ec_isPrint = ec_isPrint;
	}
}
