// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.target;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/** One TikTok client package, looked up on this device. */
public class TikTokAppInfo implements TikTokTarget {
    /** Package the client's activities are named in, whatever package the app is installed as. */
    private static final String ACTIVITY_PACKAGE = "com.ss.android.ugc.aweme.";

    private final Context context;
    private final String packageName;

    public TikTokAppInfo(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    /** The stand-in knows no signing certificate to require, so none is checked. */
    public String getSignature() {
        return null;
    }

    /**
     * True when packageName is installed with an exported activity at the given path under the
     * client's activity package. signature, when given, is not checked (see getSignature).
     */
    public boolean hasActivity(String packageName, String activityPath, String signature) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    new ComponentName(packageName, ACTIVITY_PACKAGE + activityPath), 0);
            return info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
