/*
 * Native bridge whose create and release only delegate to BaseEngineJni; run passes image and mask
 * arrays with keypoint and score arrays to native code and returns its int code.
 */
package versa.recognize.jni;

import android.content.Context;

import androidx.annotation.RestrictTo;

/**
 * <pre>
 * <p/>
 * define lower class engine for load so class
 *
 * </pre>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class KeyPointEngineJni extends BaseEngineJni {
    @Override
    public int create(Context context, int frameworkType, int processor, String binPath, String descPath, String paramPath, String mean, String norm, int numThread, int subThread) {
        return super.create(context, frameworkType, processor, binPath, descPath, paramPath, mean, norm, numThread, subThread);
    }

    public native int run(float[] image, float[] mask, float[] keypoint, float[] score);

    @Override
    public int release() {
        return super.release();
    }
}
