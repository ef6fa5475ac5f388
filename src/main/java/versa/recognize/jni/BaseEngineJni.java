/*
 * Base for native engine bridges: keeps a native handle in pointer, -1 until bindPointer sets it,
 * and declares the shared native create and release calls.
 */
package versa.recognize.jni;

import android.content.Context;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BaseEngineJni {
    public long pointer = -1;

    public void bindPointer(long pointer) {
        this.pointer = pointer;
    }

    public long getPoint() {
        return pointer;
    }

    public native int create(Context context, int frameworkType, int processor, String libPath, String descPath, String paramPath, String mean, String norm, int numThread, int subThread);

    public native int release();
}
