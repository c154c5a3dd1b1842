/*
 * Grid menu entries; ImageInfo carries one as its tag.
 */
package com.seldavik.cyt.constant;

/**
 * 宫格菜单项，点击时按此分支
 */
public enum Module {
	CHECK, REPRINT, QUERY, STATISTIC, ABOUT, SETTING, PHONE, SCAN_QR, IDCARD, CODE, OREDR
}
