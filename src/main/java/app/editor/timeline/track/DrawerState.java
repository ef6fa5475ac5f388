/*
 * Mutable state the drawer animation listeners share: animated offset, scale and progress, the
 * open and close animators, and a phase number.
 */
package app.editor.timeline.track;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.widget.seek.VideoSeekView;

public class DrawerState {
    public VideoSeekView seekView;
    public TimelineController timeline;
    public DrawerModeCallback callback;
    public TimelineEditor editor;

    public int offsetX;
    /**
     * Starts at 1, the value DrawerAlphaUpdater produces at both ends of its animation.
     */
    public float scale = 1.0f;
    public float progress;

    public ValueAnimator
            openAnimator,
            closeAnimator;

    public Rect bounds = new Rect();

    /**
     * The animation end listeners turn phase 1 into 0 and phase 2 into 3.
     */
    public int phase = 0;

    public DrawerState(VideoSeekView seekView, TimelineEditor editor,
                       TimelineController video, DrawerModeCallback callback) {
        this.seekView = seekView;
        this.callback = callback;
        this.editor = editor;
        this.timeline = video;
    }
}
