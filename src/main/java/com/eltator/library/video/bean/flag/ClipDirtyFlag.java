/*
 * Defines bit flags that record which parts of a clip have changed, plus a helper that turns a
 * Dirty object's set bits into readable text. Single flags occupy one bit each, from START_DIRTY
 * at 1 up to BG_SIZE_DIRTY, each shifted one place past the previous one. OUTPOINT_DIRTY,
 * TRACK_DIRTY and POSITION_DIRTY are unions of several bits rather than bits of their own. Testing
 * a union with Dirty.isDirty therefore matches when any one of its member bits is set.
 */
package com.eltator.library.video.bean.flag;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClipDirtyFlag {

    /**
     * Shared holder through which check is called; it keeps no state.
     */
    public static final Companion Companion = new Companion(null);

    /*base cond and dirty*/
    public static final int START_DIRTY = 1;

    public static final int END_DIRTY = 1 << 1;

    public static final int SPEED_DIRTY = END_DIRTY << 1;

    public static final int INPOINT_DIRTY = SPEED_DIRTY << 1;

    public static final int FIX_OUTPOINT_DIRTY = INPOINT_DIRTY << 1;

    /**
     * Union of the five lowest bits, 1 + 2 + 4 + 8 + 16 = 31. A change to start, end, speed,
     * in-point or fixed out-point each counts as an out-point change.
     */
    public static final int OUTPOINT_DIRTY = START_DIRTY | END_DIRTY | SPEED_DIRTY | INPOINT_DIRTY | FIX_OUTPOINT_DIRTY;

    /**
     * Resumes single bits at 32 (bit 5), because bits 0 through 4 are taken by the out-point
     * group.
     */
    public static final int TRACK_CLIP_DIRTY = FIX_OUTPOINT_DIRTY << 1;

    public static final int TRACK_ORDER_DIRTY = TRACK_CLIP_DIRTY << 1;

    /**
     * 32 | 64 = 96, so either track change matches this mask.
     */
    public static final int TRACK_DIRTY = TRACK_CLIP_DIRTY | TRACK_ORDER_DIRTY;

    /**
     * 31 | 96 = 127, which covers every bit from START_DIRTY through TRACK_ORDER_DIRTY.
     */
    public static final int POSITION_DIRTY = OUTPOINT_DIRTY | TRACK_DIRTY;

    /**
     * Single bits continue from 128 and double on each line up to BG_SIZE_DIRTY at 131072 (bit
     * 17), well inside an int.
     */
    public static final int MATRIX_DIRTY = TRACK_ORDER_DIRTY << 1;

    public static final int BEAUTY_DIRTY = MATRIX_DIRTY << 1;

    public static final int OPACITY_DIRTY = BEAUTY_DIRTY << 1;

    public static final int ADJUST_DIRTY = OPACITY_DIRTY << 1;

    public static final int COPY_DIRTY = ADJUST_DIRTY << 1;

    public static final int REVERSE_DIRTY = COPY_DIRTY << 1;

    public static final int FILTER_DIRTY = REVERSE_DIRTY << 1;

    public static final int FLIP_DIRTY = FILTER_DIRTY << 1;

    public static final int VOLUME_DIRTY = FLIP_DIRTY << 1;

    public static final int BG_COLOR_DIRTY = VOLUME_DIRTY << 1;

    public static final int BG_SIZE_DIRTY = BG_COLOR_DIRTY << 1;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Tests each single-bit flag in declaration order and appends its name followed by " | ".
         * For example, a Dirty with 1 and 128 set yields "START_DIRTY | MATRIX_DIRTY | ", keeping
         * the trailing separator. The union flags are never printed by name, and a Dirty with no
         * bits set produces no names.
         */
        public final String check(Dirty dirty) {
            // A null argument is rejected with an exception before any flag is read.
            Intrinsics.checkNotNullParameter(dirty, "dirty");
            StringBuilder builder = new StringBuilder();
            if (dirty.isDirty(START_DIRTY)) {
                builder.append("START_DIRTY | ");
            }
            if (dirty.isDirty(END_DIRTY)) {
                builder.append("END_DIRTY | ");
            }
            if (dirty.isDirty(SPEED_DIRTY)) {
                builder.append("SPEED_DIRTY | ");
            }
            if (dirty.isDirty(INPOINT_DIRTY)) {
                builder.append("INPOINT_DIRTY | ");
            }
            if (dirty.isDirty(FIX_OUTPOINT_DIRTY)) {
                builder.append("FIX_OUTPOINT_DIRTY | ");
            }
            if (dirty.isDirty(TRACK_CLIP_DIRTY)) {
                builder.append("TRACK_CLIP_DIRTY | ");
            }
            if (dirty.isDirty(TRACK_ORDER_DIRTY)) {
                builder.append("TRACK_ORDER_DIRTY | ");
            }
            if (dirty.isDirty(MATRIX_DIRTY)) {
                builder.append("MATRIX_DIRTY | ");
            }
            if (dirty.isDirty(BEAUTY_DIRTY)) {
                builder.append("BEAUTY_DIRTY | ");
            }
            if (dirty.isDirty(OPACITY_DIRTY)) {
                builder.append("OPACITY_DIRTY | ");
            }
            if (dirty.isDirty(ADJUST_DIRTY)) {
                builder.append("ADJUST_DIRTY | ");
            }
            if (dirty.isDirty(COPY_DIRTY)) {
                builder.append("COPY_DIRTY | ");
            }
            if (dirty.isDirty(REVERSE_DIRTY)) {
                builder.append("REVERSE_DIRTY | ");
            }
            if (dirty.isDirty(FILTER_DIRTY)) {
                builder.append("FILTER_DIRTY | ");
            }
            if (dirty.isDirty(FLIP_DIRTY)) {
                builder.append("FLIP_DIRTY | ");
            }
            if (dirty.isDirty(VOLUME_DIRTY)) {
                builder.append("VOLUME_DIRTY | ");
            }
            if (dirty.isDirty(BG_COLOR_DIRTY)) {
                builder.append("BG_COLOR_DIRTY | ");
            }
            if (dirty.isDirty(BG_SIZE_DIRTY)) {
                builder.append("BG_SIZE_DIRTY | ");
            }
            String result = builder.toString();
            Intrinsics.checkNotNullExpressionValue(result, "builder.toString()");
            return result;
        }

    }

}
