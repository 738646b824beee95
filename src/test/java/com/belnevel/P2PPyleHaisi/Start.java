package com.belnevel.P2PPyleHaisi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.tutk.IOTC.Camera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Test helper: the app's start, from the LAN search to the live view of a camera played through
 * the stand-in, and what the camera was sent.
 */
public class Start {
	private static int cameras;

	/** A new camera on the LAN, found by the search, tapped, and shown in the live view. */
	public static ActivityController<LiveViewActivity> liveView(String lanPassword) {
		String uid = "TEST-" + (++cameras) + "-" + System.nanoTime();
		Camera.appearOnLan(uid, "192.0.2." + cameras, lanPassword);
		SearchCamActivity search = Robolectric.buildActivity(SearchCamActivity.class).setup().get();
		ListView list = search.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((SearchCamActivity.SearchResult) list.getAdapter().getItem(i)).UID.equals(uid)) {
				list.performItemClick(null, i, i);
			}
		}
		return Robolectric.buildActivity(LiveViewActivity.class, shadowOf(search).getNextStartedActivity()).setup();
	}

	/** The last command of this type that the camera was sent, or null. */
	public static byte[] sent(Camera camera, int type) {
		List<Camera.IOCtrl> sent = camera.sentIOCtrl;
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).type == type) {
				return sent.get(i).data;
			}
		}
		return null;
	}

	/** Waits up to 3 s for a background thread to show a dialog with this title. */
	public static AlertDialog dialog(String title) throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
				return dialog;
			}
			Thread.sleep(100);
		}
		return null;
	}
}
