/*
 * Extends ReportClip and adds only the constants LEFT, CENTER and RIGHT (0, 1, 2) and an empty
 * Companion.
 */
package com.eltator.vanilla.activity.export;

public class WordReportClip extends ReportClip {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /**
     * Has no members, and its private constructor makes this the only instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
