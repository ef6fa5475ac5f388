package app.stat.event;

/**
 * Where the user came from, as the statistics events report it ("source"): set by the screen
 * that starts a flow and read by the events sent later in it.
 */
public final class CurrentTitle {
    /** The entry of the current session, e.g. "Homepage" or "ShareLink". */
    public static String sessionTag = "";
    /** The entry of the current import, e.g. "HomepageAddNew". */
    public static String source = "";
    /** The entry inside the editor, e.g. "AddNew". */
    public static String title = "";
    /** The entry of the current template use. */
    public static String ttype = "";

    private CurrentTitle() {
    }
}
