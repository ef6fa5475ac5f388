/*
 * Base for track-count limit errors; each concrete subclass supplies a toast string resource id.
 */
package com.eltator.library.video.widget.seek.module.thumbnail;

public abstract class TrackNumLimitException extends Exception {

    public TrackNumLimitException(String msg) {
        super(msg);
    }

    public abstract int getToastStrId();
}
