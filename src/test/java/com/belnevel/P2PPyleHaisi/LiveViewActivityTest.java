/*
 * Drives LiveViewActivity under Robolectric against a camera whose replies the tests deliver
 * themselves. The tests then check views, toasts, dialogs, saved files and the IO control payloads
 * the activity sends. Each test opens the live view through Start with the password the LAN camera
 * expects and reads the selected camera from the application. It then taps grid items or buttons
 * and idles the main looper, so that posted work runs before the checks. Payloads are looked up by
 * IO control type.
 */
package com.belnevel.P2PPyleHaisi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnevel.P2PPyleHaisi.bean.DeviceInfo;
import com.belnevel.P2PPyleHaisi.camera.MyCamera;
import com.belnevel.P2PPyleHaisi.db.DatabaseManager;
import com.tutk.IOTC.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveViewActivityTest {
	private ActivityController<LiveViewActivity> controller;
	private LiveViewActivity live;
	private MyCamera camera;
	/**
	 * The same folder LiveViewRoot.mediaFile writes pictures and recordings into.
	 */
	private final File media = new File(Environment.getExternalStorageDirectory(), "P2PPyleHaisi");

	/**
	 * With "" the camera connects straight away; with "secret" the tests meet a refused password.
	 */
	private void open(String lanPassword) {
		controller = Start.liveView(lanPassword);
		live = controller.get();
		camera = ((CamApplication) live.getApplication()).selectedCamera;
	}

	private GridView grid() {
		return (GridView) live.findViewById(R.id.dragGridView);
	}

	private void tapGrid(int position) {
		// Idling lets handlers and toasts posted by the click run before the caller checks
		// anything.
		grid().performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	private void tap(int id) {
		live.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	private void rotate(int orientation) {
		Configuration config = new Configuration(live.getResources().getConfiguration());
		config.orientation = orientation;
		controller.configurationChange(config);
	}

	private byte[] sent(int type) {
		return Start.sent(camera, type);
	}

	private static Bitmap frame() {
		// A small blank frame; delivering it gives the camera something to snapshot or record.
		return Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void opensConnectedAndRotatesBetweenLayouts() {
		open("");
		assertTrue(camera.isChannelConnected(0));
		assertNotNull(sent(816));
		assertNotNull(sent(20480));
		assertEquals("Camera", text(R.id.cameraName));
		assertEquals(camera.mDevUID, text(R.id.cameraUid));
		// Portrait has nine control items, while the landscape layout has the lan buttons and no
		// grid; the grid comes back with nine items after the turn back to portrait.
		assertEquals(9, grid().getAdapter().getCount());
		assertTrue(camera.showing);

		rotate(Configuration.ORIENTATION_LANDSCAPE);
		assertNotNull(live.findViewById(R.id.lan_button));
		assertNull(live.findViewById(R.id.dragGridView));
		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(9, grid().getAdapter().getCount());
	}

	@Test
	public void wrongPasswordAsksAndReconnectsWithADifferentOne() {
		open("secret");
		// The camera expects "secret", so the first session is refused and a dialog asks for the
		// password; an empty answer is refused again.
		assertEquals("password wrong", camera.exportStatus());
		answerPasswordDialog("");
		assertEquals("password wrong", camera.exportStatus());

		// A second live view is set up before the right answer; answerPasswordDialog answers
		// whichever dialog is latest, and the accepted password stays on the camera.
		Robolectric.buildActivity(LiveViewActivity.class).setup();
		answerPasswordDialog("secret");
		assertEquals("connected", camera.exportStatus());
		assertEquals("secret", camera.getPassword());
		assertNotNull(sent(816));
	}

	private void answerPasswordDialog(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input_pwd)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void infoTabShowsSdIpSpeedAndState() throws Exception {
		open("");
		tap(R.id.cameraInfo);
		assertEquals(View.VISIBLE, live.findViewById(R.id.cameraInfo_Layout).getVisibility());
		byte[] info = new byte[48];
		// The 817 reply holds little-endian ints at offsets 40 and 44, here 1024 and 300, which
		// show as "1024 MB/300 MB"; a reply of all zero bytes shows the SD-off text.
		System.arraycopy(Packet.intToByteArray_Little(1024), 0, info, 40, 4);
		System.arraycopy(Packet.intToByteArray_Little(300), 0, info, 44, 4);
		camera.deliverIOCtrl(0, 817, info);
		ShadowLooper.idleMainLooper();
		assertEquals("1024 MB/300 MB", text(R.id.camera_info_sdState));
		camera.deliverIOCtrl(0, 817, new byte[48]);
		ShadowLooper.idleMainLooper();
		assertEquals("\t" + live.getString(R.string.text_sd_info_off), text(R.id.camera_info_sdState));
		camera.deliverSessionInfo(10);
		ShadowLooper.idleMainLooper();
		assertEquals(camera.getIp(), text(R.id.camera_info_ipaddress));

		camera.deliverFrameInfo(0, 256, 15);
		// This waits in real time rather than looper time, so the speed text, 256 from the frame
		// info, is read after more than two seconds.
		Thread.sleep(2300);
		ShadowLooper.idleMainLooper();
		assertEquals("256 kb/s", text(R.id.camera_info_connectSpeed));
		camera.deliverSessionInfo(3);
		ShadowLooper.idleMainLooper();
		assertEquals(live.getString(R.string.connstus_disconnect), text(R.id.camera_info_state));

		tap(R.id.cameraOperate);
		assertEquals(View.VISIBLE, live.findViewById(R.id.cameraOperate_Layout).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.cameraInfo_Layout).getVisibility());
	}

	@Test
	public void snapshotSavesTheFrameAndTellsTheUpdater() {
		open("");
		final int[] told = { 0 };
		// The hook is static, so it is reset to null at the end to keep later tests from counting
		// into this array.
		LiveViewActivity.reIUpdateSDInfo(() -> told[0]++);
		tapGrid(0);
		assertEquals(live.getString(R.string.warn_camera_not_ready), ShadowToast.getTextOfLatestToast());
		// Without a frame nothing is saved, and the folder is not even created, so list() returns
		// null.
		assertNull(media.list());

		camera.deliverFrame(0, frame());
		tapGrid(0);
		File[] files = media.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg") && files[0].length() > 0);
		// The updater is expected to be told on both taps, the failed one included.
		assertEquals(2, told[0]);
		LiveViewActivity.reIUpdateSDInfo(null);
	}

	@Test
	public void recordTogglesARecordingFileWithItsIcon() {
		open("");
		// Three states are covered: disconnected gives "not ready", connected without a frame
		// gives "not supported", and with a frame each tap toggles recording.
		camera.disconnect();
		tapGrid(1);
		assertEquals(live.getString(R.string.warn_camera_not_ready), ShadowToast.getTextOfLatestToast());
		camera.connect(camera.mDevUID);
		camera.start(0, "admin", "");
		tapGrid(1);
		assertEquals(live.getString(R.string.warn_camera_not_support), ShadowToast.getTextOfLatestToast());

		camera.deliverFrame(0, frame());
		tapGrid(1);
		assertTrue(camera.isRecording());
		// The grid's item map holds the icon, which updateItemBackground switches to the on icon
		// and back.
		assertEquals(R.drawable.camera_operate_shooting_on, ((HashMap<?, ?>) grid().getAdapter().getItem(1)).get("item_image"));
		camera.deliverFrame(0, frame());
		tapGrid(1);
		assertFalse(camera.isRecording());
		assertEquals(R.drawable.camera_operate_shooting_off, ((HashMap<?, ?>) grid().getAdapter().getItem(1)).get("item_image"));
		File[] files = media.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].length() > 0);
	}

	@Test
	public void listenAndSpeakExcludeEachOther() {
		open("");
		tapGrid(2);
		assertTrue(camera.listening);
		assertEquals(live.getString(R.string.txtListening), ShadowToast.getTextOfLatestToast());
		tapGrid(3);
		assertTrue(camera.speaking);
		assertFalse(camera.listening);
		assertEquals(live.getString(R.string.txtSpeaking), ShadowToast.getTextOfLatestToast());
		tapGrid(3);
		assertFalse(camera.speaking);
		assertEquals(live.getString(R.string.txtMute), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void streamQualityMarksTheCurrentOneAndSendsTheChoice() throws Exception {
		open("");
		tapGrid(4);
		assertNotNull(sent(802));
		byte[] reply = new byte[8];
		reply[4] = 3;
		// Byte 4 of the 803 reply, here 3, marks "Standard" with a √; choosing "HD", item 0, sends
		// 1 in byte 4 of the 800 request.
		camera.deliverIOCtrl(0, 803, reply);
		AlertDialog dialog = Start.dialog("Stream Quality");
		assertArrayEquals(new CharSequence[] { "HD", "Standard \u221A", "Fluent", "Automatic" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
		assertEquals(1, sent(800)[4]);
	}

	@Test
	public void zoomSendsThePtzCommandThenTheStop() {
		open("");
		tapGrid(5);
		// Item 5 sends control 24; after a second of looper time the stop command 0 follows, with
		// 8 still in byte 1.
		assertEquals(24, sent(4097)[0]);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertArrayEquals(new byte[] { 0, 8 }, new byte[] { sent(4097)[0], sent(4097)[1] });
		tapGrid(6);
		assertEquals(23, sent(4097)[0]);
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		// In landscape the zoom-in button sends 23 and zoom-out sends 24, the reverse of grid
		// items 5 and 6.
		tap(R.id.camear_video_all_zoomin);
		assertEquals(23, sent(4097)[0]);
		tap(R.id.camear_video_all_zoomout);
		assertEquals(24, sent(4097)[0]);
		camera.deliverIOCtrl(0, 61508, new byte[4]);
		ShadowLooper.idleMainLooper();
		assertEquals(" no support zoom", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nightVisionMarksTheModeForEitherReplySize() throws Exception {
		open("");
		tapGrid(7);
		assertNotNull(sent(61481));
		// An 8-byte reply with 1 at offsets 0 and 4 marks "Manually:On"; choosing "Automatic"
		// sends the same bytes with the first one set to 0.
		camera.deliverIOCtrl(0, 61488, new byte[] { 1, 0, 0, 0, 1, 0, 0, 0 });
		AlertDialog dialog = Start.dialog("Night Vision");
		assertArrayEquals(new CharSequence[] { "Automatic", "Manually:Off", "Manually:On \u221A" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 0, 0, 0 }, sent(61489));

		tapGrid(7);
		// A 48-byte reply whose first byte is 2 adds a fourth item, "Time Schedule", and marks it.
		byte[] schedule = new byte[48];
		schedule[0] = 2;
		camera.deliverIOCtrl(0, 61488, schedule);
		dialog = Start.dialog("Night Vision");
		assertEquals("Time Schedule \u221A", shadowOf(dialog).getItems()[3]);
		shadowOf(dialog).clickOnItem(1);

		tapGrid(7);
		// A 12-byte reply has neither size, so no dialog opens.
		camera.deliverIOCtrl(0, 61488, new byte[12]);
		assertNull(Start.dialog("Night Vision"));
	}

	@Test
	public void ptzButtonsMoveALittle() {
		open("");
		int[] buttons = { R.id.text_up, R.id.text_down, R.id.text_left, R.id.text_right };
		// These are the direction codes moveLittle uses, and idling one second passes its 500 ms
		// stop.
		int[] directions = { 1, 2, 3, 6 };
		for (int i = 0; i < buttons.length; i++) {
			tap(buttons[i]);
			assertEquals(directions[i], sent(4097)[0]);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(0, sent(4097)[0]);
		}
	}

	@Test
	public void landscapeSlidersFlipMirrorAndHide() {
		open("");
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		assertNotNull(sent(61475));
		tap(R.id.camear_video_all_duibidu);
		assertEquals(live.getString(R.string.Unsupport), ShadowToast.getTextOfLatestToast());
		byte[] image = new byte[20];
		image[8] = 10;
		image[9] = 100;
		image[5] = 50;
		// Byte 5 of the image reply, 50, becomes the brightness bar's maximum; with 10 in byte 8,
		// progress 5 is expected to send 15 in byte 11 of 61477.
		camera.deliverIOCtrl(0, 61478, image);
		tap(R.id.camear_video_all_duibidu);
		SeekBar bar = (SeekBar) popupOnTheWindow().getContentView().findViewById(R.id.test_bar);
		bar.setProgress(5);
		assertEquals(15, sent(61477)[11]);
		tap(R.id.camear_video_all_liangdu);
		assertEquals(50, ((SeekBar) popupOnTheWindow().getContentView().findViewById(R.id.test_bar)).getMax());

		tap(R.id.camear_video_all_up);
		assertEquals(1, sent(880)[4]);
		tap(R.id.camear_video_all_left);
		// sendVideoMode keeps both bits: flip gives 1, then mirror adds 2, so the second request
		// carries 1 | 2 = 3.
		assertEquals(3, sent(880)[4]);
		tap(R.id.camear_video_all_qie);
		assertEquals(View.GONE, live.findViewById(R.id.lan_button).getVisibility());
	}

	/** The latest popup, checked to be shown on the live view's window. */
	private PopupWindow popupOnTheWindow() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
		// The matching token shows that the popup is attached to the live view's own window.
		assertEquals(live.getWindow().getDecorView().getWindowToken(), params.token);
		return popup;
	}

	@Test
	public void leavingStoresTheThumbnailAndStopsTheStreams() {
		open("");
		camera.deliverFrame(0, frame());
		tapGrid(2);
		// Leaving stores the frame as the device's snapshot, expects LastAudioMode 1 after
		// listening was on, stops both streams and finishes the activity.
		tap(R.id.left_bt);
		DeviceInfo stored = new DatabaseManager(live).getDevices().get(0);
		assertEquals(camera.mDevUID, stored.UID);
		assertNotNull(stored.snapshot);
		assertNotNull(camera.snapshot);
		assertEquals(1, camera.LastAudioMode);
		assertFalse(camera.showing || camera.listening);
		assertTrue(live.isFinishing());
	}

	@Test
	public void pauseStopsAndResumeRestartsTheStreams() {
		open("");
		tapGrid(2);
		// Cleared so that finding 61475 and 882 after resume proves resume sent them again.
		camera.sentIOCtrl.clear();
		controller.pause();
		assertFalse(camera.showing || camera.listening);
		controller.resume();
		assertTrue(camera.showing && camera.listening);
		assertNotNull(sent(61475));
		assertNotNull(sent(882));
	}
}
