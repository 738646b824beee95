/*
 * Stand-in for the camera P2P SDK's Camera (a device, not rebuilt). It keeps the state of one
 * session and its channels and calls the registered listeners, but answers nothing on its own:
 * the camera's side is handed in by whoever plays the camera (the start's example or a test).
 * appearOnLan gives a camera's presence with its UID, IP and password; the deliver methods give
 * what it sends; sentIOCtrl holds what the app sent it. A recording is the frames as JPEG images,
 * one after another. A file transfer writes the handed data to its path, reports each chunk's size
 * as message 11 and ticks message 12 every second until it stops.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class Camera {
	/** A camera on the LAN: what a search finds, and the password it expects. */
	public static class LanDevice {
		public final String UID;
		public final String IP;
		final String password;

		LanDevice(String uid, String ip, String password) {
			UID = uid;
			IP = ip;
			this.password = password;
		}
	}

	/** A command that the app sent to the camera. */
	public static class IOCtrl {
		public final int channel;
		public final int type;
		public final byte[] data;

		IOCtrl(int channel, int type, byte[] data) {
			this.channel = channel;
			this.type = type;
			this.data = data;
		}
	}

	private static final Map<String, LanDevice> LAN = new ConcurrentHashMap<String, LanDevice>();

	public final List<IOCtrl> sentIOCtrl = new CopyOnWriteArrayList<IOCtrl>();
	/** Whether video is shown, camera audio played and the phone's audio sent. */
	public boolean showing, listening, speaking;
	private final CopyOnWriteArrayList<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
	private final Set<Integer> channels = new CopyOnWriteArraySet<Integer>();
	private LanDevice device;
	private boolean sessionConnected;
	private String status = "disconnected";
	private Bitmap frame;
	private int frameCount;
	private OutputStream recording;
	private OutputStream transfer;
	private final Handler ticker = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			deliverIOCtrl(0, 12, new byte[4]);
			ticker.postDelayed(this, 1000);
		}
	};

	public static void appearOnLan(String uid, String ip, String password) {
		LAN.put(uid, new LanDevice(uid, ip, password));
	}

	public static List<LanDevice> SearchLAN() {
		return new ArrayList<LanDevice>(LAN.values());
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	/** The session comes up when a camera with this UID is on the LAN. */
	public void connect(String uid) {
		device = LAN.get(uid);
		sessionConnected = device != null;
		status = sessionConnected ? "connecting" : "unknown device";
	}

	public void connect(String uid, String user) {
		connect(uid);
	}

	/** The channel comes up when the password is the camera's. */
	public void start(int avChannel, String viewAccount, String viewPassword) {
		if (!sessionConnected) {
			return;
		}
		if (device.password.equals(viewPassword)) {
			channels.add(avChannel);
			status = "connected";
		} else {
			status = "password wrong";
		}
	}

	public void disconnect() {
		stopRecord(0);
		stopFileTransfer(0, 1);
		sessionConnected = false;
		channels.clear();
		showing = listening = speaking = false;
		status = "disconnected";
	}

	public boolean isSessionConnected() {
		return sessionConnected;
	}

	public boolean isChannelConnected(int avChannel) {
		return channels.contains(avChannel);
	}

	public String exportStatus() {
		return status;
	}

	public String getIp() {
		return device == null ? null : device.IP;
	}

	/** A command reaches the camera only on a channel that is up. */
	public void sendIOCtrl(int avChannel, int type, byte[] data) {
		if (isChannelConnected(avChannel)) {
			sentIOCtrl.add(new IOCtrl(avChannel, type, data.clone()));
		}
	}

	public void startShow(int avChannel, boolean clearBuffer) {
		showing = true;
	}

	public void stopShow(int avChannel) {
		showing = false;
	}

	public void startListening(int avChannel) {
		listening = true;
	}

	public void stopListening(int avChannel) {
		listening = false;
	}

	public void startSpeaking(int avChannel) {
		speaking = true;
	}

	public void stopSpeaking(int avChannel) {
		speaking = false;
	}

	/** The last frame, or null before the first. */
	public Bitmap Snapshot(int avChannel) {
		return frame;
	}

	/** -1 while channel 0 is down, -2 until a frame has shown the video's format, else 0. */
	public int canRecordVideo() {
		if (!isChannelConnected(0)) {
			return -1;
		}
		return frame == null ? -2 : 0;
	}

	public void startRecord(int avChannel, String path) {
		stopRecord(avChannel);
		recording = open(path);
	}

	public boolean isRecording() {
		return recording != null;
	}

	public void stopRecord(int avChannel) {
		recording = close(recording);
	}

	public void startFileTransfer(int avChannel, String path, int type) {
		stopFileTransfer(avChannel, type);
		transfer = open(path);
		if (transfer != null) {
			ticker.postDelayed(tick, 1000);
		}
	}

	public void stopFileTransfer(int avChannel, int type) {
		ticker.removeCallbacks(tick);
		transfer = close(transfer);
	}

	// What the camera sends, handed in by whoever plays it.

	public void deliverSessionInfo(int resultCode) {
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveSessionInfo(this, resultCode);
		}
	}

	public void deliverIOCtrl(int avChannel, int type, byte[] data) {
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveIOCtrlData(this, avChannel, type, data);
		}
	}

	public void deliverFrame(int avChannel, Bitmap bmp) {
		frame = bmp;
		frameCount++;
		if (recording != null) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, recording);
		}
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveFrameData(this, avChannel, bmp);
		}
	}

	public void deliverFrameInfo(int avChannel, long bitRate, int frameRate) {
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveFrameInfo(this, avChannel, bitRate, frameRate, 1, frameCount, 0);
		}
	}

	public void deliverFileData(byte[] data) throws IOException {
		if (transfer != null) {
			transfer.write(data);
			deliverIOCtrl(0, 11, Packet.intToByteArray_Little(data.length));
		}
	}

	private static OutputStream open(String path) {
		try {
			return new FileOutputStream(path);
		} catch (IOException e) {
			return null;
		}
	}

	private static OutputStream close(OutputStream out) {
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
		}
		return null;
	}
}
