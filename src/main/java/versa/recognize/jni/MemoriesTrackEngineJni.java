/*
 * Native bridge whose create and release only delegate to BaseEngineJni; run hands native code
 * seven Data objects (current frame, memory, score, position, index, shape and iFrameDescription)
 * and returns an int code.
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
public class MemoriesTrackEngineJni extends BaseEngineJni {
    @Override
    public int create(Context context, int frameworkType, int processor, String binPath, String descPath, String paramPath, String mean, String norm, int numThread, int subThread) {
        return super.create(context, frameworkType, processor, binPath, descPath, paramPath, mean, norm, numThread, subThread);
    }

    public native int run(Data currentFrame, Data memory, Data score, Data position, Data index, Data shape, Data iFrameDescription);

    @Override
    public int release() {
        return super.release();
    }
}
