/*
 * Static helpers for the settings kept in the "settings" preferences, the current time as text,
 * bitmap and byte conversion, zero-padded byte fields, and notices to the media scanner.
 */
package com.belnevel.P2PPyleHaisi.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static long getLastRecivePushMessageTime(Context context) {
		// Returns 0 until a time has been stored.
		return getSharedPreferences(context).getLong("push_message_time", 0);
	}

	public static void setRecivePushMessageTime(Context context, long time) {
		// commit writes synchronously before it returns.
		getSharedPreferences(context).edit().putLong("push_message_time", time).commit();
	}

	public static long getLastRecivePushMessageId(Context context) {
		// Returns -1 until an id has been stored, so a stored id of 0 can still be told apart.
		return getSharedPreferences(context).getLong("push_message_id", -1);
	}

	public static void setRecivePushMessageId(Context context, long id) {
		getSharedPreferences(context).edit().putLong("push_message_id", id).commit();
	}

	public static String getSysTemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * "0:1:2" gives {0, 1, 2}.
	 */
	public static int[] StringArrayToIntArray(String list) {
		String[] items = list.split(":");
		int[] result = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			// Any piece that is not an integer throws NumberFormatException.
			result[i] = Integer.parseInt(items[i]);
		}
		return result;
	}

	/**
	 * The bitmap as PNG bytes, or null for no bitmap.
	 */
	public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap getBitmapFromByteArray(byte[] data) {
		// Returns null when the bytes cannot be decoded; data must not be null, since its length
		// is read.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The length of the text in a zero-padded byte field: the bytes before the first zero.
	 */
	public static int EffectivePwdLen(byte[] field) {
		for (int i = 0; i < field.length; i++) {
			// For {'a', 'b', 0, 'c'} this returns 2; with no zero byte, the whole length counts.
			if (field[i] == 0) {
				return i;
			}
		}
		return field.length;
	}

	/**
	 * Tells the media store of a new file.
	 */
	public static void refreshVideoOnDB(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}
