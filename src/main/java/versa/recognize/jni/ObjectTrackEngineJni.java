/*
 * Native bridge used by VersaObjectTrackEngine, which treats a nonzero run result as failure and
 * then reads box data from positionCount and a descriptor from r5Count; create and release only
 * delegate to BaseEngineJni.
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
public class ObjectTrackEngineJni extends BaseEngineJni {
    @Override
    public int create(Context context, int frameworkType, int processor, String binPath, String descPath, String paramPath, String mean, String norm, int numThread, int subThread) {
        return super.create(context, frameworkType, processor, binPath, descPath, paramPath, mean, norm, numThread, subThread);
    }

    public native int run(Data featureProcessI, Data iFrameScores, Data iFrameDescription, Data position, Data positionCount, Data r5Count);

    @Override
    public int release() {
        return super.release();
    }
}
