package com.belnevel.P2PPyleHaisi;

import android.app.Application;

import com.belnevel.P2PPyleHaisi.bean.DeviceInfo;
import com.belnevel.P2PPyleHaisi.camera.MyCamera;
import com.belnevel.P2PPyleHaisi.db.DatabaseManager;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stored cameras, loaded from the device table at start, and the one that the live view
 * shows.
 */
public class CamApplication extends Application {
	public MyCamera selectedCamera;
	public List<MyCamera> cameras = new ArrayList<MyCamera>();

	@Override
	public void onCreate() {
		super.onCreate();
		for (DeviceInfo info : new DatabaseManager(this).getDevices()) {
			MyCamera camera = new MyCamera(info.nickName, info.UID, info.view_Account, info.view_Password, this);
			camera.snapshot = info.snapshot;
			cameras.add(camera);
		}
	}

	/**
	 * Reads the little-endian int at offset.
	 */
	public static int bytesToInt(byte[] data, int offset) {
		return Packet.byteArrayToInt_Little(data, offset);
	}
}
