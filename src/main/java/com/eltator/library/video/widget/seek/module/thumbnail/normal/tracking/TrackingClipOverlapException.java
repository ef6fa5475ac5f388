/*
 * A checked exception that carries only a message and adds no fields.
 */
package com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking;


public final class TrackingClipOverlapException extends Exception {
    public TrackingClipOverlapException(String msg) {
        super(msg);
    }
}
