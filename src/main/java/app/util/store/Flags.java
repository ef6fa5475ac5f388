package app.util.store;

public class Flags {
    /**
     * Mutable and not final, so other code can switch it at runtime.
     */
    public static boolean ENABLED = true;
}
