/*
 * Stores the shared editor context as a timeline layer listener; no callback logic is declared
 * here.
 */
package app.editor.selector;

import app.editor.timeline.track.TimelineController;

public final class TrackingActionBridge implements TimelineController.LayerListener {
    public final VideoEditContext presenter;

    public TrackingActionBridge(VideoEditContext videoEditContext) {
        presenter = videoEditContext;
    }
}
