/*
 * Static entry points that describe the current device and forward the file-descriptor and
 * rodrigues calls to the native helper.
 */
package versa.recognize.build;

import android.os.Build;

import engine.model.ModelUtils;

import versa.recognize.MobileProduct;
import versa.recognize.jni.EngineHelperJni;

public class VersaUtils {

    /**
     * 构建设备信息Product
     */
    public static MobileProduct buildDeviceProduct() {
        // Uses the running device's own product and hardware; an empty Build.HARDWARE makes the
        // MobileProduct constructor throw.
        return new MobileProduct(Build.PRODUCT,
                ModelUtils.getCpuHardware(),
                Build.HARDWARE);
    }

    /**
     * 获取Native可以打开的文件数
     */
    public static long getDeviceFDLimit() {
        return EngineHelperJni.getDeviceFDLimit();
    }

    /**
     * 获取Native当前被打开的文件数
     */
    public static long getDeviceFDUse() {
        return EngineHelperJni.getDeviceFDUse();
    }

    public static int rodrigues(float[] in3xN, int inBufPitch, int inNum, float[] out3x3, int outBufPitch, int flag) {
        return EngineHelperJni.rodrigues(in3xN, inBufPitch, inNum, out3x3, outBufPitch, flag);
    }
}
