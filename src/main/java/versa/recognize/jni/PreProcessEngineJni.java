/*
 * Native bridge whose create and release only delegate to BaseEngineJni; run takes two float
 * arrays and two PreProcessResultInfo objects and returns an int code from native code.
 */
package versa.recognize.jni;

import android.content.Context;

import androidx.annotation.RestrictTo;

import versa.recognize.jni.bean.PreProcessResultInfo;

/**
 * <pre>
 * <p/>
 * define lower class engine for load so class
 *
 * </pre>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PreProcessEngineJni extends BaseEngineJni {
    @Override
    public int create(Context context, int frameworkType, int processor, String binPath, String descPath, String paramPath, String mean, String norm, int numThread, int subThread) {
        return super.create(context, frameworkType, processor, binPath, descPath, paramPath, mean, norm, numThread, subThread);
    }

    /**
     * The two PreProcessResultInfo arguments are separate objects passed side by side with the
     * float arrays.
     */
    public native int run(float[] completeImagePreProcess, float[] continuum, PreProcessResultInfo preProcessResultInfo,PreProcessResultInfo reprocess);

    @Override
    public int release() {
        return super.release();
    }
}
