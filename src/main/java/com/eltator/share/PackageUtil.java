/*
 * Reports whether a package is installed by asking PackageManager for its info.
 */
package com.eltator.share;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtil {
	/**
	 * 判断应用是否已安装
	 * @param context Context
	 * @param packageName String
	 * @return boolean
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// A null context yields false instead of a NullPointerException.
		if (context == null) {
			return false;
		}
		boolean installed = false;
		// Any exception from the lookup, such as NameNotFoundException for an absent package, is
		// swallowed, so the method returns false rather than throwing.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			installed = packageInfo != null;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}
}
