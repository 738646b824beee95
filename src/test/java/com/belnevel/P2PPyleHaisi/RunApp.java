package com.belnevel.P2PPyleHaisi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, with an example: two cameras on the LAN, the app opened from its launcher, the second
 * search result tapped, its password given, and what each screen shows printed. The example plays
 * the cameras: their presence, then the session results that the tapped one reports.
 * Run with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void start() {
		Camera.appearOnLan("DEMO-100001-AAAAA", "192.0.2.21", "garden");
		Camera.appearOnLan("DEMO-100002-BBBBB", "192.0.2.22", "porch");

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		SearchCamActivity search = Robolectric.buildActivity(SearchCamActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		ListView list = search.getListView();
		System.out.println("== LAN search");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SearchCamActivity.SearchResult result = (SearchCamActivity.SearchResult) list.getAdapter().getItem(i);
			System.out.println(result.UID + "  " + result.IP);
		}
		shadowOf(list).performItemClick(1);

		LiveViewActivity live = Robolectric.buildActivity(LiveViewActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		CamApplication app = (CamApplication) live.getApplication();
		app.selectedCamera.deliverSessionInfo(5);
		ShadowLooper.idleMainLooper();
		printLiveView(live);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== dialog: " + shadowOf(dialog).getTitle() + "; the password \"porch\" is given");
		((EditText) dialog.findViewById(R.id.input_pwd)).setText("porch");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.selectedCamera.deliverSessionInfo(2);
		ShadowLooper.idleMainLooper();
		printLiveView(live);
	}

	private static void printLiveView(LiveViewActivity live) {
		System.out.println("== live view");
		System.out.println("name:  " + ((TextView) live.findViewById(R.id.cameraName)).getText());
		System.out.println("UID:   " + ((TextView) live.findViewById(R.id.cameraUid)).getText());
		System.out.println("state: " + ((TextView) live.findViewById(R.id.camera_info_state)).getText());
	}
}
