/*
 * Callbacks for linking the seek view: one reports updated seek modules for a linker type, the
 * other receives the editor, controller, handle and seek view once bound.
 */
package app.video.editor.timeline;

import video.seek.module.SeekModule;

import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.manager.Linker;

public interface SeekLinkListener {
    /**
     * The varargs array may hold zero or more modules.
     */
    void onModuleUpdated(Linker.TYPE type, SeekModule... seekModuleArr);

    void onSeekViewBound(TimelineEditor timelineEditor, TimelineController timelineController, TimelineEditorHandle timelineEditorHandle, VideoSeekView videoSeekView);
}
