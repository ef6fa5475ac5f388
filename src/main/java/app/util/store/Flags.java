package app.util.store;

public class Flags {
    /**
     * Mutable and not final, so other code can switch it at runtime.
     */
    public static boolean ENABLED = true;

    /** Builds for the QA team; off in this build. */
    public static boolean DEV_QA = false;

    /** Template test mode; read when template mode is unlocked. */
    public static boolean TEMPLATE_TEST = false;
}
