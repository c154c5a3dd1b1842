/*
 * Passes R.layout.app_grid_item to the parent's protected constructor, so cells are bound as on
 * the home grid but inflated from that layout.
 */
package com.seldavik.cyt.adapter;

import android.content.Context;

import com.seldavik.cyt.bean.ImageInfo;
import com.seldavik.trips.check.R;

import java.util.ArrayList;

/**
 * 操作界面的宫格，与首页宫格相同，格子布局不同
 */
public class GridDataAdapter extends MainGridDataAdapter {
	public GridDataAdapter(Context context, ArrayList<ImageInfo> data) {
		super(context, data, R.layout.app_grid_item);
	}
}
