/*
 * Native SDK calls: instance init and release by package name, plus static create, release, send,
 * flush and test returning int codes.
 */
package versa.recognize.jni;

public class EngineStaticJni {
    public native int initVersaSDK(String packageName);

    public native int releaseVersaSDK();

    public static native int create(String source, String config, String path);

    public static native int release();

    public static native int send();

    public static native int flush();

    public static native int test();
}
