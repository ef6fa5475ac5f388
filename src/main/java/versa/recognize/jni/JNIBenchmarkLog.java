/*
 * Starts and stops Benchmark timers under keys prefixed "jni log ", so mark and accomplish must be
 * given the same key.
 */
package versa.recognize.jni;

import versa.seg.log.Benchmark;

/**
 * <pre>
 * <p/>
 * JNI Benchmark log
 * </pre>
 */
public class JNIBenchmarkLog {

    public static void mark(String key) {
        Benchmark.start("jni log " + key);
    }

    public static void accomplish(String key) {
        Benchmark.stop("jni log " + key);
    }
}
