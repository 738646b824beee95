/*
 * Searches the LAN each time the screen resumes and shows the hits through SearchCamAdapter, which
 * also gets the application's stored cameras. A tap takes the stored camera with the hit's UID, or
 * creates one, saves its row through DatabaseManager and adds it to the shared list. That camera
 * then becomes the application's selected camera before the live view opens.
 */
package com.belnevel.P2PPyleHaisi;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belnevel.P2PPyleHaisi.adapter.SearchCamAdapter;
import com.belnevel.P2PPyleHaisi.camera.MyCamera;
import com.belnevel.P2PPyleHaisi.db.DatabaseManager;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cameras found on the LAN. Tapping one stores it if it is new, as "admin" with an empty
 * password, and opens its live view.
 */
public class SearchCamActivity extends ListActivity {
	private CamApplication app;
	private SearchCamAdapter adapter;

	/**
	 * One LAN search hit: the UID that is matched against stored cameras, and the IP that was
	 * found.
	 */
	public static class SearchResult {
		public String UID;
		public String IP;

		public SearchResult(String uid, String ip) {
			UID = uid;
			IP = ip;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (CamApplication) getApplication();
		adapter = new SearchCamAdapter(this, new ArrayList<SearchResult>());
		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Searching again on return greys the camera that was just stored.
		List<SearchResult> results = new ArrayList<SearchResult>();
		for (Camera.LanDevice device : Camera.SearchLAN()) {
			results.add(new SearchResult(device.UID, device.IP));
		}
		adapter.setList(results, app.cameras);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SearchResult result = (SearchResult) adapter.getItem(position);
		MyCamera camera = null;
		for (MyCamera stored : app.cameras) {
			if (stored.mDevUID.equals(result.UID)) {
				camera = stored;
			}
		}
		// A new camera goes into the table and into app.cameras together, so a later search sees
		// it as stored and the next start loads it again.
		if (camera == null) {
			camera = new MyCamera("Camera", result.UID, "admin", "", app);
			new DatabaseManager(this).addDevice(camera.getUUID(), camera.getName(), result.UID, "admin", "");
			app.cameras.add(camera);
		}
		// Set before the activity starts, because the live view takes its camera from the
		// application.
		app.selectedCamera = camera;
		startActivity(new Intent(this, LiveViewActivity.class));
	}
}
