package com.belnevel.P2PPyleHaisi.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {
	/**
	 * The app's versionCode from its manifest, or 0 when the package is not found.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
