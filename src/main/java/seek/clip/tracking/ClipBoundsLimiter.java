/*
 * Keeps a dragged selection inside its allowed time range by moving the touch handler's X. cancel
 * gets the selection's rectangle from the drawer's track drawer into the drawer's trackingRect,
 * which the renderer also fills. It converts the rectangle's edges, shifted by the drag distance,
 * into times and checks them against the owner clip's in and out points. A selection that is its
 * own owner clip is checked against zero and the editor duration. select does nothing.
 */
package seek.clip.tracking;

import android.graphics.Rect;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.Track;

import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.timeline.selector.SelectedItem;
import app.seek.clip.touch.ClipMoveListener;
import app.seek.clip.touch.ClipSelectionListener;
import app.seek.clip.touch.LongClickController;
import app.seek.clip.touch.LongClickTouchHandler;
import app.seek.clip.touch.TrackingDragListener;

public class ClipBoundsLimiter implements ClipSelectionListener {

    public TrackingClipRenderer drawer;
    public TimelineEditor timelineFrame;
    public TimelineController timelineModel;
    public TrackingDragListener trackingListener;
    public ClipMoveListener<Clip, Track<Clip>> clipListener;
    public LongClickController controller;
    public LongClickTouchHandler presenter;
    public Rect clipRect = new Rect();

    @Override
    public void select(SelectedItem item) {
    }

    /**
     * Shifts the touch position so the dragged item stays inside its owner clip
     * (or the whole timeline when it is a clip itself).
     */
    @Override
    public void cancel() {
        // The selection is read with no null check, so cancel must only run while something is
        // selected.
        SelectedItem clipNode = controller.selection;
        ISelectable selected = clipNode.selected;
        Clip refer = clipNode.belongClip;
        final float lastX = presenter.getCurrentX();
        final float currentX = presenter.getAbsoluteDownX();
        float playDistanceX = lastX - currentX;
        if (selected instanceof Clip) {
            Rect dragRect = clipRect;
            // Reuses the drawer's trackingRect as scratch, overwriting whatever the renderer last
            // put there, and copies the result into clipRect.
            drawer.timeline.fillClipRect((Clip) selected, drawer.trackingRect);
            dragRect.set(drawer.trackingRect.getRect());
        } else {
            if (!(selected instanceof AbsTracking3DItem)) {
                // Selections other than Clip or AbsTracking3DItem are rejected here, the same rule
                // as in the renderer's draw.
                throw new IllegalArgumentException("Wrong type");
            }
            Rect dragRect = clipRect;
            drawer.timeline.fillTrackingRect(refer, (AbsTracking3DItem) selected, drawer.trackingRect);
            dragRect.set(drawer.trackingRect.getRect());
        }
        // Shifts left by getZoomLevel() before converting, so the pixel edges plus the drag
        // distance go through secondsToTime without that offset.
        clipRect.offset(-timelineModel.getZoomLevel(), 0);
        long offsetIn = timelineModel.secondsToTime(clipRect.left + playDistanceX);
        long offsetOut = timelineModel.secondsToTime(clipRect.right + playDistanceX);
        long resetTime = 0;
        long endTime = 0;
        // A nested item is limited to its owner clip's in..out range; when the selection is its
        // own owner the range is 0..editor duration.
        if (selected != refer) {
            resetTime = refer.getInPoint();
            endTime = refer.getOutPoint();
        } else {
            endTime = timelineFrame.getDuration();
        }
        // Example: resetTime 1000 and offsetIn 800 give 200, which raises offsetOut and moves X
        // right by timeToSeconds(200).
        if (offsetIn < resetTime) {
            long trackMinValue = resetTime - offsetIn;
            offsetOut += trackMinValue;
            presenter.setLastX((float) (presenter.getCurrentX() + timelineModel.timeToSeconds(trackMinValue)));
        }

        // Here trackMaxValue is negative, so X moves left. If the first check also fired,
        // offsetOut already includes its correction. Example: endTime 5000 and offsetOut 5300 give
        // -300.
        if (offsetOut > endTime) {
            long trackMaxValue = endTime - offsetOut;
            presenter.setLastX((float) (presenter.getCurrentX() + timelineModel.timeToSeconds(trackMaxValue)));
        }
    }
}
