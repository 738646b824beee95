/*
 * Shows a one-entry list for the selected camera. A tap on it opens EventListDetailActivity with
 * the camera's identity and login passed as intent extras.
 */
package com.pellavel.camera.setting;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnevel.P2PPyleHaisi.CamApplication;
import com.belnevel.P2PPyleHaisi.R;
import com.belnevel.P2PPyleHaisi.camera.MyCamera;
import com.pellavel.camera.sd.EventListDetailActivity;

/**
 * The selected camera's settings. Its one entry opens the recordings on the camera's SD card.
 */
public class CameraSetting extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The single entry's text comes from text_cameraSD_vedio, and the click handler does not
		// check its position.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.text_cameraSD_vedio) }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Depends on the LAN search having set the application's selected camera.
		MyCamera camera = ((CamApplication) getApplication()).selectedCamera;
		Intent intent = new Intent(this, EventListDetailActivity.class);
		intent.putExtra("dev_uuid", camera.getUUID());
		intent.putExtra("dev_uid", camera.mDevUID);
		intent.putExtra("dev_nickname", camera.getName());
		// Always channel 0, the same channel that LiveViewRoot snapshots and records.
		intent.putExtra("camera_channel", 0);
		intent.putExtra("view_acc", camera.mAcc);
		intent.putExtra("view_pwd", camera.getPassword());
		startActivity(intent);
	}
}
