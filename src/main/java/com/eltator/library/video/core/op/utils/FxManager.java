package com.eltator.library.video.core.op.utils;

/**
 * The kinds of effect the app adds to a clip. Each effect is tagged with its kind, so it can be
 * found, replaced or removed again; kinds before BOTTOM go to the clip's raw effects.
 */
public final class FxManager {

    /** The attachment key under which an effect carries its kind. */
    public static final String FX_TYPE_KEY = "FX_TYPE";

    private FxManager() {
    }

    public enum FX_TYPE {
        PRE_LOADER,
        CHROMA_MASK,
        MASK,
        ADJUST,
        ADJUST_SHARP,
        ADJUST_DARK_ANGLE,
        ADJUST_TINT,
        ADJUST_BASIC_IMAGE,
        ADJUST_BEAUTY,
        FILTER,
        BEAUTY,
        BEAUTY_SHARPENING,
        BEAUTY_SHAPE,
        BEAUTY_RENDER,
        TRACKING_PANORAMA,
        TRACKING,
        PERSPECTIVE,
        PRETTIFY_LEG,
        OPACITY,
        TRACKING_PIP_DECODE,
        BOTTOM,
        MASK_MATERIAL,
        BEAUTY_DETECT,
        ANIME,
        TEX_MATRIX,
        TIMELINE_MATRIX,
        OVERLAY,
        EFFECT_ANIM,
        MATRIX,
        ENDING,
        MASK_ANIM,
        MOSAIC_BG_FX,
        VIDEO_TRANSPARENT,
        TRACKING_PASTER_DECODE;

        /**
         * Offset from declaration order: BOTTOM (ordinal 20) gives 0, entries before it are negative,
         * and entries after it are positive. Inserting or reordering constants shifts every index.
         */
        public int getIndex() {
            return this.ordinal() - 20;
        }
    }
}
