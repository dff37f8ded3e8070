/*
 * Adapter for a drop-down list of strings. refreshData replaces the whole option list and notifies
 * the view, and each row is one TextView from spiner_item_layout.
 */
package com.xh.spinerpopuwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xh.xinhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框的列表适配器，每行一个文字
 */
public class AbstractSpinerAdapter extends BaseAdapter {

	// 选中某一行的监听
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<String> mObjects = new ArrayList<String>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	// 换成新的选项
	public void refreshData(List<String> objects) {
		mObjects.clear();
		// Entries are copied into the adapter's own list, so later edits to the caller's list show
		// only after the next refresh.
		mObjects.addAll(objects);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, and reused when the list passes back a
			// recycled row.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(mObjects.get(pos));
		return convertView;
	}
}
