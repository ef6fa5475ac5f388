/*
 * Callbacks that receive the presenter, seek view, drawer host and timeline controller when a drag
 * starts and when it ends.
 */
package app.video.render.track;

import app.video.editor.timeline.TimelineController;
import com.eltator.library.video.widget.seek.VideoSeekView;

public interface SeekActionListener {

    void onDragStart(SeekPresenter<?, ?> presenter, VideoSeekView v, SeekDrawerHost<?, ?> drawer, TimelineController timeline);
    void onDragEnd(SeekPresenter<?, ?> presenter, VideoSeekView v, SeekDrawerHost<?, ?> drawer, TimelineController timeline);

}
