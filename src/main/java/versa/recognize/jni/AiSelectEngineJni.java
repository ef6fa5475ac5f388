/*
 * Native bridge whose create and release only delegate to BaseEngineJni; run passes keypoint,
 * edge, score, memory and edge-reinforce float arrays to native code.
 */
package versa.recognize.jni;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * <pre>
 * <p/>
 * 智能框选
 *
 * </pre>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AiSelectEngineJni extends BaseEngineJni {

    @Override
    public int create(Context context, int frameworkType, int processor, String binPath, String descPath, String paramPath, String mean, String norm, int numThread, int subThread) {
        return super.create(context, frameworkType, processor, binPath, descPath, paramPath, mean, norm, numThread, subThread);
    }

    public native int run(float[] keypoint, float[] edge, @Nullable float[] score, @Nullable float[] memory, float[] edgeReinforce);

    @Override
    public int release() {
        return super.release();
    }
}
