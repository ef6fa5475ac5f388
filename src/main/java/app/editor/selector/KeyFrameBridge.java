package app.editor.selector;

import app.video.seek.track.item.layer.LayerTrack;

/**
 * Declares no methods of its own and only keeps the editor context.
 */
public final class KeyFrameBridge implements LayerTrack.ModeListener {
    public final VideoEditContext presenter;

    public KeyFrameBridge(VideoEditContext videoEditContext) {
        presenter = videoEditContext;
    }
}
