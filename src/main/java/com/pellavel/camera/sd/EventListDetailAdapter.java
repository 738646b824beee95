/*
 * Binds EventListDetailActivity.EventInfo rows to the event_list_item layout. A row with a
 * fileName is shown as a file, and any other row as an event. The list is kept by reference, so
 * the caller's changes show after notifyDataSetChanged.
 */
package com.pellavel.camera.sd;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevel.P2PPyleHaisi.R;
import com.belnevel.P2PPyleHaisi.util.Utils;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;

import java.util.List;

/**
 * Rows of the SD-card list: a file shows its name, size and time; an event its type and time.
 */
public class EventListDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<EventListDetailActivity.EventInfo> list;

	public EventListDetailAdapter(Context context, List<EventListDetailActivity.EventInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.event_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.event_name);
		TextView size = (TextView) convertView.findViewById(R.id.event_size);
		TextView time = (TextView) convertView.findViewById(R.id.event_time);
		EventListDetailActivity.EventInfo info = list.get(position);
		// File names and times arrive as zero-padded byte arrays; only the bytes before the first
		// zero become text, decoded with the platform's default charset.
		if (info.fileName != null) {
			name.setText(new String(info.fileName, 0, Utils.EffectivePwdLen(info.fileName)));
			// formatFileSize turns the byte count into a short text scaled to a suitable unit.
			size.setText(Formatter.formatFileSize(mContext, info.fileSize));
			time.setText(new String(info.time, 0, Utils.EffectivePwdLen(info.time)));
		} else {
			STimeDay t = info.EventTime;
			name.setText(String.valueOf(info.EventType));
			// Cleared because a recycled row may still show a file's size.
			size.setText("");
			// Each field is zero-padded, the year to four digits and the others to two.
			time.setText(String.format("%04d-%02d-%02d %02d:%02d:%02d", t.year, t.month, t.day, t.hour, t.minute, t.second));
		}
		return convertView;
	}
}
