/*
 * Holds a shared PreProcessExecutor in a volatile static field, so a write from one thread is
 * visible to reads from other threads.
 */
package recognize.preprocess;

public final class PreProcessHolder {
    public static volatile PreProcessExecutor instance;
}
