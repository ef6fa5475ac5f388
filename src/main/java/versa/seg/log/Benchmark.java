/*
 * Times named sections separately for each thread. start stores the current time in milliseconds
 * under the tag plus the thread id. stop removes that entry and logs the elapsed milliseconds
 * together with the process id.
 */
package versa.seg.log;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class Benchmark {
    public static final ConcurrentHashMap<String, Long> timers = new ConcurrentHashMap<>();

    public static void stop(String tag) {
        long now = System.currentTimeMillis();
        String key = tag+Thread.currentThread().getId();
        // remove returns null when start was not called with this tag on this thread, and in that
        // case nothing is logged.
        Long startTime = timers.remove(key);
        if (startTime != null) {
            long cost = now - startTime;
            Log.d("VersaBenchmark", tag + ": " + cost + "   pid:" + android.os.Process.myPid());
        }
    }

    public static void start(String tag) {
        timers.put(tag+Thread.currentThread().getId(), System.currentTimeMillis());
    }

}
