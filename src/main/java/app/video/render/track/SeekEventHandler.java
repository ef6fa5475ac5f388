/*
 * Action callback given the presenter, seek view, drawer host and timeline;
 * SeekPresenter.registerDrawer stores these by clip class.
 */
package app.video.render.track;

import app.video.editor.timeline.TimelineController;
import com.eltator.library.video.widget.seek.VideoSeekView;

public interface SeekEventHandler {
    void onAction(SeekPresenter<?, ?> presenter, VideoSeekView view, SeekDrawerHost<?, ?> drawer, TimelineController timeline);
}
