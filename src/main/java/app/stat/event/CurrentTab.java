package app.stat.event;

/**
 * The name of the function tab the user is in, as the statistics events report it ("name"): set
 * when a tab opens (e.g. "3D追踪") and read by the events sent from inside it.
 */
public final class CurrentTab {
    /** The name of the current tab. */
    public static String currentTag = "";

    private CurrentTab() {
    }
}
