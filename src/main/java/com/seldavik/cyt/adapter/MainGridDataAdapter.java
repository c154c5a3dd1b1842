/*
 * Binds each ImageInfo in the list to one cell view. The list is kept by reference and not copied,
 * so changes to it appear after notifyDataSetChanged. Subclasses pick the cell layout through the
 * protected constructor.
 */
package com.seldavik.cyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavik.cyt.bean.ImageInfo;
import com.seldavik.trips.check.R;

import java.util.ArrayList;

/**
 * 首页宫格：每格的ImageInfo以R.id.imageView1为键放在格子的tag中
 */
public class MainGridDataAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ImageInfo> data;
	private int layoutId;

	public MainGridDataAdapter(Context context, ArrayList<ImageInfo> data) {
		// The home-screen default: cells come from R.layout.main_grid_item.
		this(context, data, R.layout.main_grid_item);
	}

	protected MainGridDataAdapter(Context context, ArrayList<ImageInfo> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view has its icon, background, text and tag all rebound below, so nothing
		// from an earlier position survives.
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		ImageInfo info = data.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
		image.setImageResource(info.getImageId());
		image.setBackgroundResource(info.getBgId());
		((TextView) convertView.findViewById(R.id.msg)).setText(info.getImageMsg());
		convertView.setTag(R.id.imageView1, info);
		return convertView;
	}
}
