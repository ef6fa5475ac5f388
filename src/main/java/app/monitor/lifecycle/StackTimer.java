package app.monitor.lifecycle;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

import app.util.store.PreferenceStore;
import app.video.util.VideoUtilsKt;

/**
 * Times the functions of the editor: a start point is pushed when a function opens and the time
 * taken is reported when it ends (e.g. on its tick), as "Auto_TakeTime" with the channel
 * "&lt;function&gt;To&lt;end&gt;" and the seconds.
 */
public class StackTimer extends StartTimer {
    public static final StackTimer instance = new StackTimer();
    public static final StackTimer INSTANCE = instance;
    public static final StackTimer Companion = instance;

    private final Deque<String> types = new ArrayDeque<>();

    @Override
    public synchronized void saveStartPoint(Context context, String startTimeType, boolean restart) {
        // Menu items without a timed function (getStartPointName() null) start nothing.
        if (startTimeType == null) {
            return;
        }
        types.remove(startTimeType);
        types.push(startTimeType);
        super.saveStartPoint(context, startTimeType, restart);
    }

    /** Takes the function opened last off the stack; null when none is open. */
    public synchronized String getStartTimeType() {
        return types.poll();
    }

    /** Reports the seconds since the function's start and clears the start; no start, no report. */
    public void reportTakeTime(Context context, String startTimeType, String endType) {
        if (startTimeType == null) {
            return;
        }
        getStartTimeType(context, startTimeType);
        if (mstartTime != 0L) {
            double seconds = (System.currentTimeMillis() - mstartTime) / 1000.0;
            VideoUtilsKt.reportAutoTakeTime(startTimeType + "To" + endType, seconds);
            PreferenceStore.getInstance(context).remove(startTimeType);
        }
    }
}
