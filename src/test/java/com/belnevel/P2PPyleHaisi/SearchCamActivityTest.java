/*
 * Drives the first launch under Robolectric. Two cameras are placed on the LAN of the test's
 * Camera class, and the splash screen must hand over to the LAN search. Tapping a found camera
 * must store it with account admin and an empty password, select it in the application and open
 * the live view. After a pause and resume, the stored camera's row is greyed while the other stays
 * black, and tapping it again adds no second record. The private helpers find a row by UID and
 * read a freshly built row's text or colour.
 */
package com.belnevel.P2PPyleHaisi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevel.P2PPyleHaisi.bean.DeviceInfo;
import com.belnevel.P2PPyleHaisi.db.DatabaseManager;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchCamActivityTest {

	@Test
	public void searchListsCamerasStoresTheTappedOneAndGreysIt() {
		Camera.appearOnLan("SEARCH-1", "192.0.2.101", "one");
		Camera.appearOnLan("SEARCH-2", "192.0.2.102", "two");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SearchCamActivity.class.getName(), next.getComponent().getClassName());
		// The search is built from the intent the splash actually started, so any extras the
		// splash puts there reach it.
		ActivityController<SearchCamActivity> controller = Robolectric.buildActivity(SearchCamActivity.class, next).setup();
		ListView list = controller.get().getListView();
		// Rows are looked up by UID, because the order of the search results is not fixed by the
		// test.
		int first = row(list, "SEARCH-1");
		assertEquals("192.0.2.101", text(list, first, R.id.bm_caream_ip));

		list.performItemClick(null, first, first);
		List<DeviceInfo> stored = new DatabaseManager(splash).getDevices();
		assertEquals(1, stored.size());
		assertEquals("SEARCH-1", stored.get(0).UID);
		assertEquals("admin", stored.get(0).view_Account);
		assertEquals("", stored.get(0).view_Password);
		assertEquals("SEARCH-1", ((CamApplication) splash.getApplication()).selectedCamera.mDevUID);
		assertEquals(LiveViewActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

		// The colours are read only after a pause and resume, so the greying must be in place once
		// the activity comes back.
		controller.pause().resume();
		assertEquals(splash.getResources().getColor(android.R.color.secondary_text_dark), color(list, row(list, "SEARCH-1")));
		assertEquals(Color.BLACK, color(list, row(list, "SEARCH-2")));
		// A repeated tap on the stored camera must leave exactly one stored record.
		list.performItemClick(null, row(list, "SEARCH-1"), 0);
		assertEquals(1, new DatabaseManager(splash).getDevices().size());
	}

	/**
	 * Scans every adapter position and gives -1 when no row carries the UID.
	 */
	private static int row(ListView list, String uid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((SearchCamActivity.SearchResult) list.getAdapter().getItem(i)).UID.equals(uid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Passes no view to reuse, so the row is built from the adapter's current data rather than
	 * from a recycled view.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static int color(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.bm_caream_name)).getCurrentTextColor();
	}
}
