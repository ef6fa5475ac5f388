/*
 * Mutable static level strings; FIRST_LEVEL and THIRD_LEVEL start null.
 */
package caption.style.layer;


public final class LayerTags {

    public static String FIRST_LEVEL;

    public static String SECOND_LEVEL = "";

    public static String THIRD_LEVEL;
}
