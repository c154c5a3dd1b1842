/*
 * Fixed set of device models, each carrying an integer code from 5 to 13 that getValue returns.
 */
package com.seldavik.cyt.constant;

/**
 * 设备机型，下面是具体的类型常量
 */
public enum  DeviceType {
	ID_POS(5), GENERAL_POS(6), SMALL_POS(7), HANDSET(8), MOBILE(9),
	New_POS(10), New_IDPOS(11),New_HANDSET_POS(12),TORMERIX_REB_POS(13);
	private int value = 0;
	private DeviceType(int value) {    //必须是private的，否则编译错误
		this.value = value;
	}
	public int getValue(){
		return this.value;
	}
}
