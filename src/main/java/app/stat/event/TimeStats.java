package app.stat.event;

import java.text.DecimalFormat;

/**
 * Start times and durations of the import and drawing steps, read by the reports that carry a
 * takeTime in seconds.
 */
public final class TimeStats {
    public static final TimeStats instance = new TimeStats();
    /** Seconds with at most two decimals, e.g. 1.456 gives "1.46". */
    public static final DecimalFormat format = new DecimalFormat("0.##");
    /** When the picked media were accepted for import, in ms. */
    public static long startTime;
    /** How long the last import took, in ms. */
    public static long mImportDuration;
    /** When the current drawing started, in ms. */
    public static long mForceRenderStart;

    private TimeStats() {
    }
}
