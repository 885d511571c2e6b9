/*
 * Adapter that inflates the same layout for every row and hands each row view, the whole list and
 * the position to an InitViewData callback, so the caller decides how an item fills its view.
 */
package com.brataro.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行使用同一布局，由InitViewData填充
 */
public class DataAdapter extends BaseAdapter {

	private final Context context;
	private final List<Object> objList;
	private final int layoutId;
	private final InitViewData initViewData;

	public interface InitViewData {
		void initViewData(View convertView, List<Object> objList, int position);
	}

	public DataAdapter(Context context, List<Object> objList, int layoutId, InitViewData initViewData) {
		this.context = context;
		this.objList = objList;
		this.layoutId = layoutId;
		this.initViewData = initViewData;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return objList == null ? 0 : objList.size();
	}

	@Override
	public Object getItem(int position) {
		return objList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is passed on as-is, so the callback must set every field or the row
		// shows stale data from an earlier item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		initViewData.initViewData(convertView, objList, position);
		return convertView;
	}
}
