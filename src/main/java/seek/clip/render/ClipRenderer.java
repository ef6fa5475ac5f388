/*
 * Draws a translucent copy of the selected clip that follows the finger during a long-press drag,
 * and scrolls the host view as the drag moves. draw gets the selection from the long-click
 * controller and gets its timeline rectangle from measureClipRect. It then shifts that rectangle
 * by the touch handler's current X minus its down X and passes it to the track drawer at alpha
 * 0.4. startDrag and endDrag do nothing.
 */
package seek.clip.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;

import editor.timeline.clip.layout.TimelineDimens;
import app.video.editor.timeline.TimelineController;
import app.video.render.track.AbstractTrackDrawer;
import app.timeline.selector.SelectedItem;
import app.seek.clip.touch.ClipInteractor;
import app.seek.clip.touch.LongClickController;
import app.seek.clip.touch.LongClickTouchHandler;

public class ClipRenderer implements ClipInteractor {
    public Paint paint;
    public View view;
    public Rect clipRect = new Rect();

    public TimelineController clipModel;
    public LongClickController controller;
    public LongClickTouchHandler presenter;
    public AbstractTrackDrawer timeline;

    @Override
    public void startDrag(float lastX, float currentX, SelectedItem clipNode) {
    }

    @Override
    public boolean draw(Canvas canvas) {
        // With no selected clip nothing is drawn, and the false result tells the caller so.
        Clip selection = controller.getSelectedClip();
        if (selection == null) {
            return false;
        }
        final float lastX = presenter.getCurrentX();
        final float currentX = presenter.getAbsoluteDownX();
        measureClipRect(selection, clipRect);
        // The shift is getCurrentX() minus getAbsoluteDownX(), so a current X of 250 and a down X
        // of 200 move the rectangle 50 px right; the int cast drops any fraction.
        clipRect.offset((int) (lastX - currentX), 0);
        // The selection is cast to Master, so any other Clip subtype throws ClassCastException
        // here.
        timeline.drawClipOverlay(canvas, (Master) selection, clipRect, 0.4f);
        return true;
    }

    @Override
    public void endDrag() {

    }

    @Override
    public void moveDrag(float distanceX, float distanceY) {
        // Scrolls opposite to the reported distance: with scrollX 100 and distanceX 10 the view
        // scrolls to 90.
        view.scrollTo((int) (view.getScrollX() - distanceX), (int) (view.getScrollY() - distanceY));
    }

    /**
     * Horizontal edges are the in and out points passed through timeToSeconds plus getZoomLevel():
     * an in point converting to 120 with zoom level 30 gives left 150. Vertical edges are the
     * drawer's bounds top and that top plus the aligned thumb size.
     */
    public void measureClipRect(Clip clipIng, Rect rect) {
        double currentClipIn = clipModel.timeToSeconds(clipIng.getInPoint());
        double playZoomLevel = clipModel.getZoomLevel();
        currentClipIn += playZoomLevel;
        rect.left = (int) currentClipIn;
        double currentClipOut = clipModel.timeToSeconds(clipIng.getOutPoint());
        currentClipOut += clipModel.getZoomLevel();
        rect.right = (int) currentClipOut;
        rect.top = timeline.getBounds().top;
        rect.bottom = rect.top + TimelineDimens.alignedThumbSize();
    }
}
