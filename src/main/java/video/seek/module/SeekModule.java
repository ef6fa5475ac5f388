package video.seek.module;

import com.eltator.library.video.widget.seek.VideoSeekView;

import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.editor.timeline.TimelineEditorHandle;

/**
 * Interface for a seek module (presenter, drawer, or toucher).
 */
public interface SeekModule
    <PRESENTER, DRAWER, TOUCHER> {

    /**
     * Attaches data source, timeline, touch state, and seek view to this module.
     */
    void attach(
        TimelineEditor dataSource,
        TimelineController timeline,
        TimelineEditorHandle touchState,
        VideoSeekView seekView
    );

    /**
     * Sets the presenter, drawer, and toucher components for this module.
     */
    void setComponents(PRESENTER presenter, DRAWER drawer, TOUCHER toucher);

    /**
     * Lifecycle hook for implementations; the base class does nothing here.
     */
    void release();
}
