package com.pellavel.root;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.belnevel.P2PPyleHaisi.CamApplication;
import com.belnevel.P2PPyleHaisi.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the live view: the camera commands behind its controls, and the pictures and
 * recordings saved under external storage.
 */
public class LiveViewRoot extends Activity {
	private boolean flip, mirror;

	/**
	 * PTZ direction 1 up, 2 down, 3 left or 6 right, then the stop command half a second later.
	 */
	protected void moveLittle(final CamApplication app, int direction) {
		ptz(app, direction);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ptz(app, 0);
			}
		}, 500);
	}

	/**
	 * Turns the camera left until called with false.
	 */
	protected void ppzLeftRight(CamApplication app, boolean start) {
		ptz(app, start ? 3 : 0);
	}

	/**
	 * Turns the camera down until called with false.
	 */
	protected void ppzDownUp(CamApplication app, boolean start) {
		ptz(app, start ? 2 : 0);
	}

	private void ptz(CamApplication app, int control) {
		app.selectedCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) control, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
	}

	/**
	 * Flips the image (true) or not; the mirror setting is kept.
	 */
	protected void backUpDown(boolean on, CamApplication app) {
		flip = on;
		sendVideoMode(app);
	}

	/**
	 * Mirrors the image (true) or not; the flip setting is kept.
	 */
	protected void backLiftRight(boolean on, CamApplication app) {
		mirror = on;
		sendVideoMode(app);
	}

	private void sendVideoMode(CamApplication app) {
		app.selectedCamera.sendIOCtrl(0, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) ((flip ? 1 : 0) | (mirror ? 2 : 0))));
	}

	/**
	 * Saves the current frame as a JPEG picture.
	 */
	protected void photograph(CamApplication app, Context context) {
		Bitmap frame = app.selectedCamera.Snapshot(0);
		if (frame == null) {
			Toast.makeText(context, R.string.warn_camera_not_ready, Toast.LENGTH_SHORT).show();
			return;
		}
		File file = mediaFile(app, ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Toast.makeText(context, file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts recording channel 0 into a new file, or stops the recording under way.
	 */
	protected void recordvideo(CamApplication app, Context context) {
		if (app.selectedCamera.isRecording()) {
			app.selectedCamera.stopRecord(0);
		} else {
			app.selectedCamera.startRecord(0, mediaFile(app, ".mp4").getAbsolutePath());
		}
	}

	private File mediaFile(CamApplication app, String extension) {
		File dir = new File(Environment.getExternalStorageDirectory(), "P2PPyleHaisi");
		dir.mkdirs();
		return new File(dir, app.selectedCamera.mDevUID + "_" + System.currentTimeMillis() + extension);
	}
}
