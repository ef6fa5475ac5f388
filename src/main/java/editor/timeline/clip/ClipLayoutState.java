package editor.timeline.clip;

import com.eltator.library.video.bean.track.Track;

import app.editor.timeline.track.TimelineController;

/**
 * Where a dragged clip would land on the timeline: the track under it, or (selected) a new track
 * slot at the row edge startX/startY, and how far the clip overflows that row (offset).
 */
public final class ClipLayoutState {
    public final TimelineController controller;
    public final boolean valid;
    /** Top of the row or slot, in the seek view's coordinates. */
    public final int startX;
    public final int startY;
    public final Track track;
    /** The slot is the first or last row. */
    public final boolean edge;
    /** The clip is between rows, so it goes onto a track of its own rather than into a row. */
    public final boolean selected;
    /** How far the clip's bottom passes the row's bottom, in pixels. */
    public final int offset;

    public ClipLayoutState(TimelineController controller, boolean valid, int top, Track track, boolean edge, boolean inside, int offset) {
        this.controller = controller;
        this.valid = valid;
        this.startX = top;
        this.startY = top;
        this.track = track;
        this.edge = edge;
        this.selected = !inside;
        this.offset = offset;
    }
}
