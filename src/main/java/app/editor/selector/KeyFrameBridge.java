/*
 * Stores the shared editor context as a timeline mode listener; no callback logic is declared
 * here.
 */
package app.editor.selector;

import app.editor.timeline.track.TimelineController;

public final class KeyFrameBridge implements TimelineController.ModeListener {
    public final VideoEditContext presenter;

    public KeyFrameBridge(VideoEditContext videoEditContext) {
        presenter = videoEditContext;
    }
}
