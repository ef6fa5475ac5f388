package app.stat.event;

/**
 * Joins the values of a statistics event field into one string.
 */
public final class ArrayJoiner {

    private ArrayJoiner() {
    }

    /**
     * The values separated by commas, e.g. {"a", "b"} gives "a,b"; null gives an empty string.
     */
    public static String joinWithComma(String[] values) {
        return values == null ? "" : String.join(",", values);
    }
}
