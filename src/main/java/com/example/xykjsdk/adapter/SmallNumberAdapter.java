/*
 * Binds a list of SmallNumber entries to list rows. It reuses recycled row views and wires each
 * row's edit, delete and enter buttons to the caller's OnClickListener with the row position. The
 * adapter reads the caller's list directly, so changes appear once the list view refreshes.
 */
package com.example.xykjsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.ui.ball.SmallNumber;

import java.util.List;

/**
 * 小号列表：每行显示小号名称，带编辑、删除和进入游戏
 */
public class SmallNumberAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<SmallNumber> data;
	private final OnClickListener listener;

	public interface OnClickListener {
		void onEdit(int position);

		void onDelete(int position);

		void toGame(int position);
	}

	public SmallNumberAdapter(Context context, List<SmallNumber> data, OnClickListener listener) {
		this.mContext = context;
		this.data = data;
		this.listener = listener;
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
		// Row ids are only positions, so they shift when an entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; a recycled row gets fresh text
		// and listeners below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "xykjsdk_item_small_number"), parent, false);
		}
		TextView name = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_item_name"));
		name.setText(data.get(position).getUname());
		// Each listener captures this call's position and replaces the older listener on a
		// recycled row, so a click reports the index the row now shows.
		convertView.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_item_edit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEdit(position);
			}
		});
		convertView.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_item_delete")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDelete(position);
			}
		});
		convertView.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_item_enter")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.toGame(position);
			}
		});
		return convertView;
	}
}
