package app.editor.selector;

import app.video.seek.track.item.layer.LayerTrack;

/**
 * Declares no methods of its own and only keeps the editor context.
 */
public final class TrackingActionBridge implements LayerTrack.LayerListener {
    public final VideoEditContext presenter;

    public TrackingActionBridge(VideoEditContext videoEditContext) {
        presenter = videoEditContext;
    }
}
