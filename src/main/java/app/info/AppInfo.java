/*
 * Process-wide static holder for app, device, user and locale values. Most fields start null and
 * must be assigned from outside, while ANDROID_RELEASE, osVersion, COUNTRY and LANG are computed
 * once when the class loads. The plain static getters return fields as they stand, possibly null.
 * The Companion getters check for null first and throw Kotlin's
 * UninitializedPropertyAccessException naming the field, so the matching fields must be set before
 * any Companion getter is called.
 */
package app.info;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// 应用静态数据类
public final class AppInfo {
    public static String APP_SECRET;
    public static String APP_SOURCE;
    public static String APP_NAME;
    public static String APP_VERSION;
    public static String APP_ID;
    public static String APP_PACKAGE;
    public static String APP_CHANNEL;
    /**
     * The spelling MOBIL_TYPE is kept as is; getMobileType returns it possibly null, while
     * Companion.getMobilType throws when it is unset.
     */
    public static String MOBIL_TYPE;
    public static String APP_DEVICE_ID;
    public static String APP_IMEI;
    public static String APP_EXTRA;
    // 签名用的 app key 与私钥
    public static String APP_KEY;
    public static String APP_PRIVATE_KEY;
    /**
     * The Douyin channel the app was installed from, or null when it came from elsewhere.
     */
    public static String osName;
    /**
     * Built once with a null marker; it holds no state of its own and reads the outer static
     * fields on every call.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Taken from Build when the class loads; osVersion below points to the same string.
     */
    public static final String ANDROID_RELEASE = Build.VERSION.RELEASE; // 版本号
    public static final String osVersion = ANDROID_RELEASE;
    /**
     * COUNTRY and LANG capture the default Locale at class load, so a later locale change on the
     * device is not reflected here.
     */
    public static final String COUNTRY = Locale.getDefault().getCountry();
    public static final String LANG = Locale.getDefault().getLanguage();
    public static String ANDROID_ID;
    public static String ANDROID_OS;
    public static String ANDROID_NET;
    /**
     * These two start as empty strings rather than null, so reading them before assignment yields
     * "" instead of a null reference.
     */
    public static String APP_TEMP = "";
    public static String APP_DATA = "";
    // 引用上下文
    public static Context APP_CONTEXT;
    // 登录用户的 id 与 token (token 为空即未登录)
    public static String uid;
    public static String tempText;

    /**
     * Returns tempText unchecked, so a caller gets null until something assigns it.
     */
    public static String getTempText() {
        return tempText;
    }

    /**
     * Unlike Companion.getAppDeviceId, this returns null instead of throwing when APP_DEVICE_ID is
     * unset.
     */
    public static String getDeviceId() {
        return APP_DEVICE_ID;
    }

    public static String getAppVersion() {
        return APP_VERSION;
    }

    public static String getMobileType() {
        return MOBIL_TYPE;
    }

    public static String getImei() {
        return APP_IMEI;
    }

    /**
     * Every getter here follows the same pattern: return the field if it is non-null, otherwise
     * throw with the field's name.
     */
    public static final class Companion {

        public final String getAppDeviceId() {
            String appDeviceId = AppInfo.APP_DEVICE_ID;
            if (appDeviceId != null) {
                return appDeviceId;
            } else {
                // This call always throws; the throw null after it is never reached and only gives
                // the branch an exit.
                Intrinsics.throwUninitializedPropertyAccessException("APP_DEVICE_ID");
                throw null;
            }
        }

        public final String getAppImei() {
            String appImei = AppInfo.APP_IMEI;
            if (appImei != null) {
                return appImei;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("APP_IMEI");
                throw null;
            }
        }

        public final String getPackageName() {
            String appPackage = AppInfo.APP_PACKAGE;
            if (appPackage != null) {
                return appPackage;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("APP_PACKAGE");
                throw null;
            }
        }

        public final String getSource() {
            String appSource = AppInfo.APP_SOURCE;
            if (appSource != null) {
                return appSource;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("APP_SOURCE");
                throw null;
            }
        }

        public final String getVersion() {
            String appVersion = AppInfo.APP_VERSION;
            if (appVersion != null) {
                return appVersion;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("APP_VERSION");
                throw null;
            }
        }

        public final String getMobilType() {
            String mobilType = AppInfo.MOBIL_TYPE;
            if (mobilType != null) {
                return mobilType;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("MOBIL_TYPE");
                throw null;
            }
        }

        /**
         * The key and private-key getters throw when unset, so signing code gets an exception
         * rather than a null key.
         */
        public final String getAPP_KEY() {
            String appKey = AppInfo.APP_KEY;
            if (appKey != null) {
                return appKey;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("APP_KEY");
                throw null;
            }
        }

        public final String getAPP_PRIVATE_KEY() {
            String appPrivateKey = AppInfo.APP_PRIVATE_KEY;
            if (appPrivateKey != null) {
                return appPrivateKey;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("APP_PRIVATE_KEY");
                throw null;
            }
        }

        /**
         * The marker argument is ignored; the static Companion field above passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
