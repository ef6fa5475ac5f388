package app.video.editor.timeline;

import app.editor.track.animation.ClipOffsetSource;

/**
 * Adds the seek model on top of the whole TimelineController contract, which implementers must
 * also satisfy.
 */
@annotations.Retained
public interface ExtendedTimeline extends TimelineController {
    ClipOffsetSource getSeekModel();
}
