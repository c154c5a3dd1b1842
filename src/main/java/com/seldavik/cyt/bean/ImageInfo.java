/*
 * Describes one grid cell and cannot change after construction. It holds the text and the icon and
 * background resource ids that MainGridDataAdapter uses, plus a Module tag naming the menu entry.
 */
package com.seldavik.cyt.bean;

import com.seldavik.cyt.constant.Module;

/**
 * 宫格中的一项：文字、图标、背景和所属模块
 */
public class ImageInfo {
	private String imageMsg;
	private int imageId;
	private int bgId;
	private Module tag;

	public ImageInfo(String imageMsg, int imageId, int bgId, Module tag) {
		this.imageMsg = imageMsg;
		this.imageId = imageId;
		this.bgId = bgId;
		this.tag = tag;
	}
	public String getImageMsg() {
		return imageMsg;
	}
	public int getImageId() {
		return imageId;
	}
	public int getBgId() {
		return bgId;
	}
	public Module getTag() {
		return tag;
	}
}
