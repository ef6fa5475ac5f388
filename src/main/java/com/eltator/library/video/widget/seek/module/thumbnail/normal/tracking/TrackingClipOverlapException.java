package com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking;

import i.c_2;

/**
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
@c_2
public final class TrackingClipOverlapException extends Exception {
    public TrackingClipOverlapException(String msg) {
        super(msg);
    }
}
