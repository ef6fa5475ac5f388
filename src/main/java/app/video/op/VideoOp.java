package app.video.op;

import app.video.effect.TimelineEditor;

/**
 * The video operator: the editing timeline that plays and renders the clips (the texture view
 * implements it), under the name the sync and export code uses.
 */
public interface VideoOp extends TimelineEditor {
}
