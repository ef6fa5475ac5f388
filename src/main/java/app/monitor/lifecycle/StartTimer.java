package app.monitor.lifecycle;

import android.content.Context;

import app.util.store.PreferenceStore;

/**
 * Start points of timed functions, kept in PreferenceStore under the function's name as the
 * time in milliseconds, so a start survives the process.
 */
public class StartTimer {
    public static final String EDITSTARTTYPE = "EDITSTARTTYPE";
    public static final String OPENEDITPAGE = "OPENEDITPAGE";
    public static final String UNNORMAL = "UNNORMAL";

    /** The start read by the last {@link #getStartTimeType(Context, String)}; 0 when none. */
    public long mstartTime;

    /**
     * Saves now as the start of the function. An earlier start that is still saved is kept
     * unless restart is set.
     */
    public void saveStartPoint(Context context, String startTimeType, boolean restart) {
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        if (restart || prefs.getLong(startTimeType, 0L) == 0L) {
            prefs.putLong(startTimeType, System.currentTimeMillis());
        }
    }

    /** Reads the saved start of the function into {@link #mstartTime} (0 when none). */
    public void getStartTimeType(Context context, String startTimeType) {
        mstartTime = startTimeType == null ? 0L : PreferenceStore.getInstance(context).getLong(startTimeType, 0L);
    }
}
