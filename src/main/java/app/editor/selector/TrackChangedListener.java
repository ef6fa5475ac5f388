/*
 * A shared listener that ignores track changes; its single static instance can be reused wherever
 * a listener is needed.
 */
package app.editor.selector;

import app.video.render.cache.TrackChangeListener;

public final class TrackChangedListener implements TrackChangeListener {
    public static final TrackChangedListener instance = new TrackChangedListener();

    @Override
    public final void onTrackChanged() {
        // no action needed
    }
}
