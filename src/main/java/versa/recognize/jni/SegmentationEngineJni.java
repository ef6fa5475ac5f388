/*
 * Native bridge whose create and release only delegate to BaseEngineJni; run passes one input Data
 * and two Data objects named output and output2 to native code, returning an int code.
 */
package versa.recognize.jni;

import android.content.Context;

import androidx.annotation.RestrictTo;

import versa.recognize.jni.bean.Data;

/**
 * <pre>
 * <p/>
 * define lower class engine for load so class
 *
 * </pre>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SegmentationEngineJni extends BaseEngineJni {

    @Override
    public int create(Context context, int frameworkType, int processor, String binPath, String descPath, String paramPath, String mean, String norm, int numThread, int subThread) {
        return super.create(context, frameworkType, processor, binPath, descPath, paramPath, mean, norm, numThread, subThread);
    }

    public native int run(Data input, Data output,Data output2);

    @Override
    public int release() {
        return super.release();
    }
}
