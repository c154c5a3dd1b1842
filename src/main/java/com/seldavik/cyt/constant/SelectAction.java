/*
 * Each action maps to a fixed int from 1 to 4, returned by getValue.
 */
package com.seldavik.cyt.constant;

/**
 * 当前操作：验票、补打、查询、退出
 */
public enum SelectAction {
	Check(1), Reprint(2), Query(3), Back(4);
	private int value = 0;
	private SelectAction(int value) {
		this.value = value;
	}
	public int getValue(){
		return this.value;
	}
}
