/*
 * Holds a shared integer zero constant for mask code.
 */
package app.mask.render;

import java.util.HashMap;

public class MaskConstants {
    public static final int ZERO_VALUE  = 0;

    static {
        new HashMap<>();
    }
}
