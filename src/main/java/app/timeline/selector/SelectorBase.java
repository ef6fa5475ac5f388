/*
 * Shared state for selector drawers: the seek view, its context, the editor data source, the
 * owning presenter and the timeline callbacks. SelectorFrameDrawer.release assigns all of them.
 */
package app.timeline.selector;

import android.content.Context;

import com.eltator.library.video.widget.seek.VideoSeekView;

import app.video.editor.timeline.ExtendedTimeline;
import app.video.editor.timeline.TimelineEditor;

public abstract class SelectorBase implements SelectorDrawer {
    public VideoSeekView view;

    public Context context;

    public TimelineEditor config;

    public SelectorPresenter host;

    public ExtendedTimeline callbacks;
}
