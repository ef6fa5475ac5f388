/*
 * Exposes the SDK version constants, the native library's version code, and the NPU and OpenCL
 * support flags that initialization stores here.
 */
package versa.recognize.build;

import versa.recognize.jni.EngineHelperJni;

/**
 * VersaSDK 辅助类
 * 需要先调用 {@link VersaSDKManger#init(InputStream, VersaSDKConfig)}
 */
public class VersaSDKHelper {

    /**
     * These are null until init sets them and null again after release, which is how the accessors
     * below detect an uninitialized SDK.
     */
    public static Boolean sDeviceSupportHiAi;
    public static Boolean sDeviceSupportOpenCL;

    private static final long SDK_VERSION_CODE = 8L;
    /**
     * With the code 8, this reads SDK_VERSION_8.
     */
    private static final String SDK_VERSION = "SDK_VERSION_" + SDK_VERSION_CODE;

    /**
     * @return 版本号
     */
    public static long getVersaSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    /**
     * @return 版本名
     */
    public static String getVersaSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * @return {@link VersaSDKManger#init(InputStream, VersaSDKConfig)}
     * {@link VersaSDKManger#init(InputStream)}
     * init方法初始化成功后，可以获取到SDK是否支持NPU加速
     */
    public static boolean supportNpu() {
        // The null check comes before unboxing, so a missing init produces a clear
        // RuntimeException rather than a NullPointerException.
        if (sDeviceSupportHiAi == null) {
            throw new RuntimeException("You haven't initialized the sdk");
        }
        return sDeviceSupportHiAi;
    }

    /**
     * @return {@link VersaSDKManger#init(InputStream, VersaSDKConfig)}
     * {@link VersaSDKManger#init(InputStream)}
     * init方法初始化成功后，可以获取到SDK是否支持OpenCl加速
     */
    public static boolean supportOpenCl() {
        if (sDeviceSupportOpenCL == null) {
            throw new RuntimeException("You haven't initialized the sdk");
        }
        return sDeviceSupportOpenCL;
    }


    public static int getSoVersionCode() {
        return EngineHelperJni.getJniVersionCode();
    }
}
