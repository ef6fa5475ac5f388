package app.video.editor.timeline;

import app.editor.track.animation.ClipOffsetSource;

/**
 * Adds the seek model on top of the whole TimelineController contract, which implementers must
 * also satisfy.
 */
public interface ExtendedTimeline extends TimelineController {
    ClipOffsetSource getSeekModel();

    /** Whether the clip overlays (labels, highlights) are drawn on the tracks now. */
    boolean isShowingOverlays();

    /** Whether the timeline takes touches now (not animating or locked). */
    boolean isInteractive();

    /** Space kept free at the right end of the tracks, in pixels. */
    int getRightInset();

    /** The project the timeline shows. */
    TimelineEditor getProject();

    /** The pixel offset of time 0 from the left edge of the tracks. */
    double getTimeOffset();

    /** The horizontal position of a time (microseconds) on the tracks, in pixels. */
    double timeToPixel(long time);
}
