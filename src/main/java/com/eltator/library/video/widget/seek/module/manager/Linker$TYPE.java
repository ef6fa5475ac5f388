package com.eltator.library.video.widget.seek.module.manager;

/**
 * Reordering these constants changes their ordinal() and natural ordering.
 */
public enum Linker$TYPE {
    MASTER, PIC_IN_PIC, AUDIO, PASTER, KEY_FRAME, TRANSITION, SELECTOR, SCALER, DIVIDER, TOOL, RECO, SCROLLER, FRAME_SCROLLER,
    VIDEO_EFFECT, TRANSITION_CLIP, ANIMATION, TRACKING_STICKER
}
