/*
 * Listener registered through FrameScrollPresenter.addCallback; both methods receive the
 * presenter, seek view, frame drawer and timeline controller, and updateState also carries the
 * enabled flag.
 */
package app.editor.frame.scroll;

import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer;

import app.video.editor.timeline.TimelineController;

public interface FrameScrollCallback {
    void attach(FrameScrollPresenter frameScrollPresenter, VideoSeekView videoSeekView, FrameScrollerDrawer frameScrollerDrawer, TimelineController timelineController);

    void updateState(boolean enabled, FrameScrollPresenter frameScrollPresenter, VideoSeekView videoSeekView, FrameScrollerDrawer frameScrollerDrawer, TimelineController timelineController);
}
