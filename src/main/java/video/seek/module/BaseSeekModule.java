/*
 * Shared base for seek modules, holding the editor data source, timeline, touch state, seek view
 * and its context, plus typed references to the cooperating presenter, drawer and toucher.
 * Subclasses such as PlayheadState and TimelineCursorDrawer read these fields directly in their
 * methods. For that reason, both attach and setComponents must run before those methods are
 * called.
 */
package video.seek.module;

import android.content.Context;

import com.eltator.library.video.widget.seek.VideoSeekView;

import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.editor.timeline.TimelineEditorHandle;

/**
 * Base class for seek modules, with generics for presenter, drawer, and toucher components.
 */
public abstract class BaseSeekModule
    <PRESENTER extends SeekModule, DRAWER extends SeekModule, TOUCHER extends SeekModule>
    implements SeekModule<PRESENTER, DRAWER, TOUCHER> {

    public TimelineEditor dataSource;
    public TimelineController timeline;
    public TimelineEditorHandle touchState;
    public VideoSeekView seekView;
    public Context context;

    public PRESENTER presenter;
    public DRAWER drawer;
    public TOUCHER toucher;

    @Override
    public final void setComponents(PRESENTER presenter, DRAWER drawer, TOUCHER toucher) {
        this.presenter = presenter;
        this.drawer = drawer;
        this.toucher = toucher;
    }

    @Override
    public final void attach(
        TimelineEditor dataSource,
        TimelineController timeline,
        TimelineEditorHandle touchState,
        VideoSeekView seekView
    ) {
        this.dataSource = dataSource;
        this.timeline = timeline;
        this.touchState = touchState;
        this.seekView = seekView;
        // The context comes from the seek view, so seekView must be non-null here.
        this.context = seekView.getContext();
    }

    /**
     * Empty by default; TimelineCursorDrawer overrides it to build its paints.
     */
    @Override
    public void release() {
    }
}
