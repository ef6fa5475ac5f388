/*
 * Keeps the playhead's visibility flag and an optional pending time, and acts as the presenter
 * whose visible field TimelineCursorDrawer reads. The current time is the pending value when
 * requested and set, otherwise the seek view's horizontal scroll converted by the timeline.
 */
package video.seek.cursor;

import video.seek.module.BaseSeekModule;
import video.seek.module.SeekModule;

/**
 * Tracks the playhead state, including visibility and a pending time.
 */
public class PlayheadState
    extends BaseSeekModule<PlayheadState, TimelineCursorDrawer, SeekModule>
    implements PlayheadController {

    public boolean visible = true;

    public boolean forced = false;

    public Long pendingTime = null;

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean updateVisibility() {
        // A duration of exactly 900000000 still counts as visible; any longer duration turns the
        // flag off.
        boolean visible = dataSource.getDuration() <= 900000000L;
        // Nothing in this class clears forced, so after forceVisible every later call keeps the
        // flag true.
        if(forced) {
            visible = true;
        }
        if(visible != this.visible) {
            this.visible = visible;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearPending() {
        this.pendingTime = null;
    }

    @Override
    public void setPending(long time) {
        this.pendingTime = time;
    }

    @Override
    public long getTime(boolean usePendingTime) {
        if(usePendingTime && pendingTime != null) {
            return this.pendingTime;
        } else {
            // Also used when usePendingTime is false, even if a pending time is stored.
            return timeline.secondsToTime(seekView.getScrollX());
        }
    }

    @Override
    public void forceVisible() {
        forced = true;
    }
}
