/*
 * Draws the dragged selection, either a whole clip or an AbsTracking3DItem inside its owner clip,
 * at alpha 0.4 and shifted by the finger travel since touch down. The track drawer fills
 * trackingRect, which ClipBoundsLimiter also writes through its drawer field, and the item
 * rectangle is copied into clipRect before it is shifted. moveDrag scrolls the host view;
 * startDrag and endDrag do nothing.
 */
package seek.clip.tracking;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

import app.video.editor.timeline.TimelineController;
import app.video.render.track.AbstractTrackDrawer;
import app.timeline.selector.SelectedItem;
import app.seek.clip.touch.ClipInteractor;
import app.seek.clip.touch.LongClickController;
import app.seek.clip.touch.LongClickTouchHandler;

public class TrackingClipRenderer implements ClipInteractor {
    /**
     * Scratch rectangle refilled on every draw and also reused by ClipBoundsLimiter.
     */
    public ClipRect trackingRect = new ClipRect();
    public Rect clipRect = new Rect();

    public LongClickController controller;
    public Paint paint;
    public View view;

    public TimelineController clipModel;
    public LongClickTouchHandler presenter;
    public AbstractTrackDrawer timeline;


    @Override
    public void startDrag(float lastX, float currentX, SelectedItem clipNode) {

    }

    @Override
    public boolean draw(Canvas canvas) {
        SelectedItem clipNode = controller.selection;
        // Returns false with nothing drawn when there is no selection.
        if (clipNode == null) {
            return false;
        }
        ISelectable selected = clipNode.selected;
        Clip belongClip = clipNode.belongClip;
        final float lastX = presenter.getCurrentX();
        final float currentX = presenter.getAbsoluteDownX();

        boolean isClip = selected instanceof Clip;
        if (isClip) {
            Rect dragRect = clipRect;
            timeline.fillClipRect((Clip) selected, trackingRect);
            dragRect.set(trackingRect.getRect());
        } else {
            if (!(selected instanceof AbsTracking3DItem)) {
                // Only Clip and AbsTracking3DItem can be drawn; anything else throws.
                throw new IllegalArgumentException("Wrong type");
            }
            Rect dragRect = clipRect;
            timeline.fillTrackingRect(belongClip, (AbsTracking3DItem) selected, trackingRect);
            dragRect.set(trackingRect.getRect());
        }
        float playDistanceX = lastX - currentX;
        Rect dragRect = clipRect;
        // The int cast truncates, so a travel of 12.7 px shifts by 12.
        dragRect.offset((int) playDistanceX, 0);

        // The rectangle returned by getWholeClipRect is edited directly: its top is raised to
        // bottom minus getBottomOffset(), leaving only that bottom band, which moves by the same
        // travel as the item.
        Rect clipDragRect = trackingRect.getWholeClipRect();
        clipDragRect.top = clipDragRect.bottom - timeline.getBottomOffset();
        clipDragRect.offset((int) playDistanceX, 0);
        if (isClip) {
            timeline.drawClipOverlay(canvas, (Clip) selected, dragRect, 0.4f);
        } else if (selected instanceof AbsTracking3DItem) {
            // The owner clip is cast to ITrackingItem and drawn with both the item rectangle and
            // the shifted bottom band.
            timeline.currentPainter.drawTrackingItem(canvas, (ITrackingItem) belongClip,
                    (AbsTracking3DItem) selected, dragRect, clipDragRect, 0.4f);
        }
        return true;
    }

    @Override
    public void endDrag() {

    }

    @Override
    public void moveDrag(float distanceX, float distanceY) {
        // Scrolls opposite to the reported distances on both axes.
        view.scrollTo((int) (view.getScrollX() - distanceX), (int) (view.getScrollY() - distanceY));
    }
}
