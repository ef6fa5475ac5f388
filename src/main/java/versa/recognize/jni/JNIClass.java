/*
 * Holds a native handle, -1 until bindPointer sets it, read back through getPoint.
 */
package versa.recognize.jni;

public class JNIClass {
    public long pointer = -1;

    public void bindPointer(long pointer) {
        this.pointer = pointer;
    }

    public long getPoint() {
        return pointer;
    }

}
