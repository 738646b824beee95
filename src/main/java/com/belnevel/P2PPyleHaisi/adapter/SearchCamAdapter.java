/*
 * Lists search results as rows showing each result's UID and IP, and greys the name of any result
 * whose UID matches a camera in a second list. The constructor takes only the results. setList
 * replaces both lists and invalidates the view. getView reads the camera list, so setList must be
 * called before any row is drawn. Rows reuse inflated views through a holder kept in the view's
 * tag.
 */
package com.belnevel.P2PPyleHaisi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevel.P2PPyleHaisi.R;
import com.belnevel.P2PPyleHaisi.SearchCamActivity;
import com.belnevel.P2PPyleHaisi.camera.MyCamera;

import java.util.List;

public class SearchCamAdapter extends BaseAdapter {
	private Context mCxt;
	private List<SearchCamActivity.SearchResult> carList;
	/**
	 * Holds the cameras already known; it stays null until setList supplies it.
	 */
	private List<MyCamera> deviceInfos;

	public SearchCamAdapter(Context cxt, List<SearchCamActivity.SearchResult> list) {
		mCxt = cxt;
		carList = list;
	}

	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(mCxt).inflate(R.layout.search_cam_item, null);
			viewHolder.carName = (TextView) converView.findViewById(R.id.bm_caream_name);
			viewHolder.carIP = (TextView) converView.findViewById(R.id.bm_caream_ip);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		if (carList != null && carList.size() != 0) {
			// Already added cameras are shown greyed out
			viewHolder.carName.setTextColor(Color.BLACK);
			// Example: a row with UID "A" and cameras [B, A] stays black at i=0, turns grey at i=1
			// and stops there; with no match the name ends black.
			for (int i = 0; i < deviceInfos.size(); i++) {
				if (carList.get(position).UID.equals(deviceInfos.get(i).mDevUID)) {
					viewHolder.carName.setTextColor(mCxt.getResources().getColor(android.R.color.secondary_text_dark));
					break;
				} else {
					viewHolder.carName.setTextColor(Color.BLACK);
				}
			}
			viewHolder.carName.setText(carList.get(position).UID);
			viewHolder.carIP.setText(carList.get(position).IP);
		}

		return converView;
	}

	public void setList(List<SearchCamActivity.SearchResult> list, List<MyCamera> devInfos) {
		carList = list;
		deviceInfos = devInfos;
		notifyDataSetInvalidated();
	}

	private final class ViewHolder {

		private TextView carName;
		private TextView carIP;
	}
}
