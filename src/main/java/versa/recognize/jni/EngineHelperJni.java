/*
 * Static helpers backed by the native library loaded when the class initializes: log level, auth,
 * OpenCL and NPU checks, file-descriptor counts, a rodrigues call and a version code. Both support
 * checks first consult a flag and a device list matched against the CPU hardware string, and reach
 * native code only when neither rules the device out.
 */
package versa.recognize.jni;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import versa.seg.log.Logger;
import engine.model.ModelUtils;

import versa.recognize.MobileProduct;
import versa.recognize.build.engine.config.LogEnum;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EngineHelperJni {

    static {
        // Loads the native library once, at class initialization; if it is missing an
        // UnsatisfiedLinkError is thrown then, and no native method here can be called.
        System.loadLibrary("clcheck");
    }

    /**
     * Passes the enum's index to native code as the log level.
     */
    public static void setLogLevel(LogEnum logEnum) {
        setVersaLogLevel(logEnum.getIndex());
    }

    /**
     * A true flag returns false at once, and a null Boolean throws NullPointerException on
     * unboxing; any matching product rules the device out before the native OpenCL check.
     */
    public static boolean checkOpenClSupport(Boolean supportOpenClOnOnline, @Nullable MobileProduct[] mobileProducts) {
        if (supportOpenClOnOnline) {
            return false;
        } else {
            if (mobileProducts != null) {
                String hardware = ModelUtils.getCpuHardware();
                for (MobileProduct mobileProduct : mobileProducts) {
                    if (mobileProduct.match(hardware)) {
                        Logger.debug("The current device is included in the blacklist: support openCl = false");
                        return false;
                    }
                }
            }
            return isSupportOpenCL();
        }
    }

    /**
     * Same order as checkOpenClSupport, but the hardware string is fetched on each loop pass, and
     * the native result counts as support only when it is 0.
     */
    public static boolean checkNpuSupport(Boolean supportOpenClOnOnline, MobileProduct[] mobileProducts) {
        if (supportOpenClOnOnline) {
            return false;
        } else {
            if (mobileProducts != null) {
                for (MobileProduct mobileProduct : mobileProducts) {
                    if (mobileProduct.match(ModelUtils.getCpuHardware())) {
                        Logger.debug("The current device is included in the blacklist: support NPU = false");
                        return false;
                    }
                }
            }
            return isSupportNpu() == 0;
        }
    }

    /**
     * @return check auth
     */
    public static native boolean checkAuth(String packageName, int issuerId, String authorization);

    /**
     * Check for existing openCl
     *
     * @return boolean
     */
    private static native boolean isSupportOpenCL();

    /**
     * Check for existing NPU
     *
     * @return int
     */
    private static native int isSupportNpu();

    /**
     * Get the maximum value allowed by the system for process fd
     *
     * @return long
     */
    public static native long getDeviceFDLimit();

    /**
     * Get the value occupied by the current process
     */
    public static native long getDeviceFDUse();

    /**
     * Passes src and dst arrays with their row and column counts to native code and returns its
     * int result.
     */
    public static native int rodrigues(float[] src, int srcRow, int srcCol, float[] dst, int dstRow, int dstCol);

    public static native int getJniVersionCode();

    private static native void setVersaLogLevel(int index);
}
