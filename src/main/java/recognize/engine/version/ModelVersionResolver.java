/*
 * Maps a feature name to a model version based on the Versa SDK version code.
 */
package recognize.engine.version;

import android.text.TextUtils;

import versa.recognize.build.VersaSDKHelper;

public class ModelVersionResolver {
    public static boolean enabled = true;

    public static long getFeatureVersion(String feature) {
        long sdkCode = VersaSDKHelper.getVersaSDKVersionCode();
        // An empty or null name returns the SDK code itself.
        if (TextUtils.isEmpty(feature)) {
            return sdkCode;
        }
        // With SDK 6 the three listed names give 6; with SDK 7, TRACK gives 7 and the other two
        // give 6; with SDK 8 every name gives 8. Every other case returns 1, e.g. SDK 7 with
        // "SCENE".
        if (sdkCode == 6) {
            if ("EDITING_HUM_HIGH".equals(feature))
                return 6;
            if ("HEAD".equals(feature))
                return 6;
            if ("TRACK".equals(feature))
                return 6;
        } else if (sdkCode == 7) {
            if ("EDITING_HUM_HIGH".equals(feature))
                return 6;
            if ("HEAD".equals(feature))
                return 6;
            if ("TRACK".equals(feature))
                return 7;
        } else if (sdkCode == 8) {
            return 8;
        }
        return 1;
    }
}
