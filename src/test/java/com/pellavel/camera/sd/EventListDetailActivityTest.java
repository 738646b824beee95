/*
 * Tests the SD-card recordings screen, reached the way a user gets there: LAN search, live view,
 * its settings grid item, then the first entry in settings. The camera's side is played with
 * deliverIOCtrl, deliverSessionInfo and deliverFileData. The main looper is idled after each of
 * these so that UI updates the screen posts run before the assertions. The tests cover the opening
 * intent, the file and event searches with their footer states, and downloads: writing a file,
 * opening it, cancelling, stalling, and a name that climbs out of the folder.
 */
package com.pellavel.camera.sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevel.P2PPyleHaisi.CamApplication;
import com.belnevel.P2PPyleHaisi.LiveViewActivity;
import com.belnevel.P2PPyleHaisi.R;
import com.belnevel.P2PPyleHaisi.Start;
import com.belnevel.P2PPyleHaisi.camera.MyCamera;
import com.pellavel.camera.setting.CameraSetting;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventListDetailActivityTest {
	private MyCamera camera;
	private Intent intent;
	private ActivityController<EventListDetailActivity> controller;
	private EventListDetailActivity recordings;
	private ListView list;
	private final File downloads = new File(Environment.getExternalStorageDirectory(), "AirsightSDFiles");

	/** From the start: live view, its settings item, the settings' one entry. */
	private void open() {
		// The empty LAN password matches the empty password the search stores, so channel 0 comes
		// up and the app's commands are recorded in sentIOCtrl.
		LiveViewActivity live = Start.liveView("").get();
		camera = ((CamApplication) live.getApplication()).selectedCamera;
		((GridView) live.findViewById(R.id.dragGridView)).performItemClick(null, 8, 8);
		CameraSetting setting = Robolectric.buildActivity(CameraSetting.class, shadowOf(live).getNextStartedActivity()).setup().get();
		setting.getListView().performItemClick(null, 0, 0);
		intent = shadowOf(setting).getNextStartedActivity();
		controller = Robolectric.buildActivity(EventListDetailActivity.class, intent).setup();
		recordings = controller.get();
		list = (ListView) recordings.findViewById(R.id.lstEventListview);
	}

	/**
	 * With a footer attached, the list's adapter ends with the footer view itself, a TextView
	 * holding the status text.
	 */
	private String footer() {
		ListAdapter adapter = list.getAdapter();
		return ((TextView) adapter.getView(adapter.getCount() - 1, null, list)).getText().toString();
	}

	private String row(int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private void reply(int type, byte[] data) {
		camera.deliverIOCtrl(0, type, data);
		ShadowLooper.idleMainLooper();
	}

	/** A 61727 reply: each file's 84-byte record after the count and the total size. */
	private static byte[] files(Object... nameAndSize) {
		// Worked for two files: the count is in bytes 0-3 and bytes 4-7 stay zero. One 84-byte
		// record per file follows from byte 8, with the name at record offset 4, the 16-character
		// time at 48 and the little-endian size at 80. That gives 176 bytes, with the second name
		// at 96 and its size at 168.
		int n = nameAndSize.length / 2;
		byte[] reply = new byte[8 + 84 * n];
		System.arraycopy(Packet.intToByteArray_Little(n), 0, reply, 0, 4);
		for (int i = 0; i < n; i++) {
			byte[] name = ((String) nameAndSize[2 * i]).getBytes();
			System.arraycopy(name, 0, reply, 12 + 84 * i, name.length);
			System.arraycopy("2026-12-01 10:00".getBytes(), 0, reply, 56 + 84 * i, 16);
			System.arraycopy(Packet.intToByteArray_Little((Integer) nameAndSize[2 * i + 1]), 0, reply, 88 + 84 * i, 4);
		}
		return reply;
	}

	/** The time of the request's STimeDay at offset, in UTC. */
	private static long millis(byte[] request, int offset) {
		// Calendar.set keeps the current instant's milliseconds, so the result can be off by under
		// a second; the caller compares with a tolerance.
		STimeDay time = new STimeDay(Arrays.copyOfRange(request, offset, offset + 8));
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.set(time.year, time.month - 1, time.day, time.hour, time.minute, time.second);
		return calendar.getTimeInMillis();
	}

	@Test
	public void settingsEntryOpensTheSelectedCamerasRecordings() {
		open();
		assertEquals(camera.mDevUID, intent.getStringExtra("dev_uid"));
		assertEquals(camera.getUUID(), intent.getStringExtra("dev_uuid"));
		assertEquals("admin", intent.getStringExtra("view_acc"));
		assertEquals(recordings.getString(R.string.text_cameraSD_vedio), ((TextView) recordings.findViewById(R.id.title)).getText().toString());

		controller.pause().stop().destroy();
		// A file reply after destroy must leave the single footer in place, so the destroyed
		// screen does not apply it to its list.
		reply(61727, files("clip1.mp4", 4));
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void searchListsFilesAndEventsAndFollowsTheSession() {
		open();
		// Opening sends search request 61726 at once; with no reply, the footer turns from
		// searching to no result within five seconds of idle time.
		assertNotNull(Start.sent(camera, 61726));
		assertEquals("Searching…", footer());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("No result", footer());

		reply(61727, files("clip1.mp4", 2048, "clip2.mp4", 4096));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("clip2.mp4", row(1, R.id.event_name));
		assertEquals("2026-12-01 10:00", row(1, R.id.event_time));
		// Only the leading 4 is checked, whatever unit the app shows 4096 bytes in.
		assertTrue(row(1, R.id.event_size).startsWith("4"));
		// A 4-byte reply holding only a count: -1 is shown as no SD card and 0 as no files, each
		// as a toast.
		reply(61727, Packet.intToByteArray_Little(-1));
		assertEquals("No SDCard", ShadowToast.getTextOfLatestToast());
		reply(61727, Packet.intToByteArray_Little(0));
		assertEquals("No Files", ShadowToast.getTextOfLatestToast());

		// Cleared so that if the dialog sends nothing, Start.sent gives null instead of returning
		// the opening request.
		camera.sentIOCtrl.clear();
		recordings.findViewById(R.id.right_bt).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.radioweek).performClick();
		dialog.findViewById(R.id.btnOk).performClick();
		byte[] week = Start.sent(camera, 61726);
		// The start and end STimeDay fields sit at offsets 4 and 12; choosing week must put them
		// 604800 s apart, give or take 60 s.
		assertEquals(7 * 24 * 3600, (millis(week, 12) - millis(week, 4)) / 1000, 60);
		// The 793 reply carries one 12-byte event record from offset 12, an STimeDay followed by
		// the event type, which must show as the row's time and the name 3.
		byte[] events = new byte[24];
		events[10] = 1;
		System.arraycopy(new byte[] { (byte) 0xEA, 0x07, 12, 1, 2, 10, 30, 5, 3 }, 0, events, 12, 9);
		reply(793, events);
		assertEquals("2026-12-01 10:30:05", row(0, R.id.event_time));
		assertEquals("3", row(0, R.id.event_name));

		// The footer follows later session reports: code 3 brings back the offline text and code 2
		// removes the footer.
		camera.deliverSessionInfo(3);
		ShadowLooper.idleMainLooper();
		assertEquals("The camera is offline", footer());
		camera.deliverSessionInfo(2);
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getFooterViewsCount());

		camera.disconnect();
		// A screen opened after disconnect shows the offline footer with no session report at all.
		recordings = Robolectric.buildActivity(EventListDetailActivity.class, intent).setup().get();
		list = (ListView) recordings.findViewById(R.id.lstEventListview);
		assertEquals("The camera is offline", footer());
	}

	@Test
	public void downloadWritesTheFileOpensItAfterwardsAndGivesUpWhenStalled() throws Exception {
		open();
		reply(61727, files("clip1.mp4", 4, "clip2.mp4", 8, "../outside.mp4", 4, "clip3.mp4", 8));
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The 61728 request's zero-padded name field begins with the 9 bytes of the chosen name.
		assertEquals("clip1.mp4", new String(Start.sent(camera, 61728), 0, 9));
		// Once the sizes reported as message 11 add up to the listed 4 bytes, the transfer ends.
		// The idle lets the screen handle those reports first, so the later ef chunk is dropped
		// and the file holds abcd.
		camera.deliverFileData("ab".getBytes());
		camera.deliverFileData("cd".getBytes());
		ShadowLooper.idleMainLooper();
		camera.deliverFileData("ef".getBytes());
		File clip1 = new File(downloads, "clip1.mp4");
		assertEquals("abcd", new String(Files.readAllBytes(clip1.toPath())));
		Intent scan = shadowOf(recordings.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(clip1), scan.getData());

		// Tapping a row whose file is already downloaded opens it in a video viewer instead of
		// asking to download.
		list.performItemClick(null, 0, 0);
		Intent view = shadowOf(recordings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());

		list.performItemClick(null, 3, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		camera.deliverFileData("abcd".getBytes());
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();

		list.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		camera.deliverFileData("x".getBytes());
		ShadowLooper.idleMainLooper();
		// Progress is the received percentage truncated: 1 of 8 bytes is 12.5, shown as 12.
		assertEquals(12, ((ProgressDialog) ShadowAlertDialog.getLatestAlertDialog()).getProgress());
		// With no more data, only the once-a-second message 12 arrives; within 21 s the download
		// is given up with a toast and the partial clip2 is removed.
		ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
		assertEquals("Download overtime,please try again later.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(downloads, "clip2.mp4").exists());

		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// The row named ../outside.mp4 must open no dialog and start no activity, so the latest
		// dialog is still the previous one.
		list.performItemClick(null, 2, 2);
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(recordings).getNextStartedActivity());
	}
}
