/*
 * Holds one shared default limit, set to Integer.MAX_VALUE.
 */
package app.seek.recognize.track;

public final class MaskConstants {

    public static int DEFAULT_MAX = Integer.MAX_VALUE;
}
