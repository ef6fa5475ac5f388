// Stand-in for internals of the Weibo SDK (the thirdparty.weibo.sdk.core names the app reaches them
// by), which no registry serves under these names. Sharing through Weibo is not rebuilt.
package thirdparty.weibo.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

/** SDK-wide state the app sets once. */
public final class WeiboSdk {
    /** Package of the Weibo client app. */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean initialized;
    public static AuthInfo authInfo;

    private WeiboSdk() {
    }

    /** True when the Weibo client is installed on this device. */
    public static boolean isWeiboAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
