/*
 * Native bridge for an engine pool: init with library and config paths, submit per-thread engine
 * configs as an array, destroy one feature by index or everything, and query engine state.
 */
package versa.recognize.jni;

import android.content.Context;

import androidx.annotation.RestrictTo;

import versa.recognize.pool.bean.ThreadEngineConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnginePoolJni {

    public native int init(Context context, String libPath, String configPath);

    public native int submit(ThreadEngineConfig[] threadEngineConfig);

    public native int destroyFeature(int featureIndex);

    public native int destroy();

    public native int release();

    public native int getEngineState(long index);

    public static native long getVisionConfigLong(long index);

    public static native int getVisionConfigInt(long index);
}
