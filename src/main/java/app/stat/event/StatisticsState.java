package app.stat.event;

/**
 * State of the text-cut session that its analytics events report: when the screen was entered
 * (or last resumed), where it was opened from, and when the last export started.
 */
public final class StatisticsState {
    /** When the text-cut screen was entered or last resumed, in ms; TextCut_Out takeTime counts from it. */
    public static long startTimeMillis;
    /** Where the screen was opened from ("source" of TextCut_In / TextCut_Out / Export_Complete). */
    public static String label;
    /** When the last export started, in ms; Export_Complete takeTime counts from it. */
    public static long exportTime;

    private StatisticsState() {
    }
}
