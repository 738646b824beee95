/*
 * Keeps cameras in one SQLite table of device.db at schema version 1, created on first open. Each
 * public method opens the database through the helper, runs one insert, query or update, and
 * closes the helper again, so no connection stays open between calls. CamApplication reads the
 * rows at start, and SearchCamActivity adds new ones.
 */
package com.belnevel.P2PPyleHaisi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnevel.P2PPyleHaisi.bean.DeviceInfo;
import com.belnevel.P2PPyleHaisi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored devices: one table whose rows are read as DeviceInfo.
 */
public class DatabaseManager {
	private static final String TABLE_DEVICE = "device";
	private final SQLiteOpenHelper helper;

	public DatabaseManager(Context context) {
		helper = new SQLiteOpenHelper(context, "device.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uuid TEXT, dev_nickname TEXT,"
						+ " dev_uid TEXT, dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT, event_notification INTEGER,"
						+ " camera_channel INTEGER, snapshot BLOB)");
			}

			// Only runs when the version passed above rises past 1.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public long addDevice(String dev_uuid, String dev_nickname, String dev_uid, String view_acc, String view_pwd) {
		ContentValues values = new ContentValues();
		values.put("dev_uuid", dev_uuid);
		values.put("dev_nickname", dev_nickname);
		values.put("dev_uid", dev_uid);
		values.put("view_acc", view_acc);
		values.put("view_pwd", view_pwd);
		// New rows start with notifications off and channel 0, while dev_name, dev_pwd and
		// snapshot stay NULL until an update fills them.
		values.put("event_notification", 0);
		values.put("camera_channel", 0);
		// SQLite insert returns the new row's _id, or -1 when the insert fails.
		long dbid = helper.getWritableDatabase().insert(TABLE_DEVICE, null, values);
		helper.close();
		return dbid;
	}

	public List<DeviceInfo> getDevices() {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		// Ordered by _id, so devices come back in insert order, and the column indexes read below
		// follow this projection.
		Cursor cursor = helper.getReadableDatabase().query(TABLE_DEVICE, new String[] { "_id", "dev_uuid", "dev_nickname", "dev_uid",
				"view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			// A NULL snapshot stays null rather than being decoded.
			byte[] snapshot = cursor.getBlob(8);
			devices.add(new DeviceInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getInt(6), cursor.getInt(7), snapshot == null ? null : Utils.getBitmapFromByteArray(snapshot),
					0, null, 0));
		}
		cursor.close();
		helper.close();
		return devices;
	}

	public void updateDeviceInfoByDBID(long dbid, String dev_uid, String dev_nickname, String dev_name, String dev_pwd, String view_acc,
			String view_pwd, int event_notification, int camera_channel) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", dev_uid);
		values.put("dev_nickname", dev_nickname);
		values.put("dev_name", dev_name);
		values.put("dev_pwd", dev_pwd);
		values.put("view_acc", view_acc);
		values.put("view_pwd", view_pwd);
		values.put("event_notification", event_notification);
		values.put("camera_channel", camera_channel);
		// Matches on the primary key, so at most one row changes.
		update(values, "_id = ?", String.valueOf(dbid));
	}

	public void updateDeviceChannelByUID(String dev_uid, int camera_channel) {
		ContentValues values = new ContentValues();
		values.put("camera_channel", camera_channel);
		update(values, "dev_uid = ?", dev_uid);
	}

	public void updateDeviceSnapshotByUID(String dev_uid, byte[] snapshot) {
		ContentValues values = new ContentValues();
		values.put("snapshot", snapshot);
		update(values, "dev_uid = ?", dev_uid);
	}

	/**
	 * Every row matching the single where argument is updated; a UID with no row changes nothing.
	 */
	private void update(ContentValues values, String where, String arg) {
		helper.getWritableDatabase().update(TABLE_DEVICE, values, where, new String[] { arg });
		helper.close();
	}
}
