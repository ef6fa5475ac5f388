// Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent), which no registry serves.
// Sharing through QQ is not rebuilt: every request is answered as a user who cancels would answer it,
// through the listener the caller hands in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    /** Package of the QQ client app. */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** Whether the user agreed to the SDK's privacy terms; nothing here collects data either way. */
    private static boolean permissionGranted;

    /** authority names the FileProvider that would share files with QQ. */
    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** True when the QQ client is installed on this device. */
    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Nothing reaches QQ: the share ends as cancelled. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Hands the result of a QQ request to the listener. With no client to answer, every result reads
     * as cancelled. Returns whether a listener took it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
