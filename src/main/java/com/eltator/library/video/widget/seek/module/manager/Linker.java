package com.eltator.library.video.widget.seek.module.manager;

/**
 * Links the parts of the seek view: each part of the timeline is registered under its TYPE.
 */
public final class Linker {

    private Linker() {
    }

    /**
     * Reordering these constants changes their ordinal() and natural ordering.
     */
    public enum TYPE {
        MASTER, PIC_IN_PIC, AUDIO, PASTER, KEY_FRAME, TRANSITION, SELECTOR, SCALER, DIVIDER, TOOL, RECO, SCROLLER, FRAME_SCROLLER,
        VIDEO_EFFECT, TRANSITION_CLIP, ANIMATION, TRACKING_STICKER
    }
}
