/*
 * Each brand carries a fixed int from 1 to 4; constant.logoMark stores that int.
 */
package com.seldavik.cyt.constant;

/**
 * 品牌标识，决定首页logo、打印页脚和版本类型
 */
public enum LogoType {
	CYT(1), QNE(2), EMC(3), LLT(4);
	private int value = 0;
	private LogoType(int value) {
		this.value = value;
	}
	public int getValue(){
		return this.value;
	}
}
