/*
 * Backs the live view's control grid with a list of maps, where "item_image" holds a drawable id
 * and "item_text" the label. The list is kept by reference, so reorderItems and
 * updateItemBackground change the caller's maps and getItem returns them.
 */
package com.belnevel.P2PPyleHaisi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevel.P2PPyleHaisi.R;

import java.util.HashMap;
import java.util.List;

/**
 * The live view's grid: each item shows its "item_image" icon over its "item_text" label.
 */
public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private Context mContext;
	private List<HashMap<String, Object>> list;
	/**
	 * The position drawn invisible while it is dragged; with -1 no position matches, so every item
	 * is shown.
	 */
	private int mHidePosition = -1;

	public DragAdapter(Context context, List<HashMap<String, Object>> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.drag_grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.item_image)).setImageResource((Integer) list.get(position).get("item_image"));
		((TextView) convertView.findViewById(R.id.item_text)).setText((String) list.get(position).get("item_text"));
		// Set on every bind, since a recycled view may still be invisible from an earlier hidden
		// position.
		convertView.setVisibility(position == mHidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Remove first, then insert at the new index: moving 0 to 2 in A B C D gives B C A D.
		list.add(newPosition, list.remove(oldPosition));
		notifyDataSetChanged();
	}

	@Override
	public void setHideItem(int position) {
		mHidePosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Shows another icon for the item, such as its "on" state.
	 */
	public void updateItemBackground(int position, int resId) {
		list.get(position).put("item_image", resId);
		notifyDataSetChanged();
	}
}
