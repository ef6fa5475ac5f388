/*
 * Draws the selection frame on the seek view. With enabled true, it draws two handle drawables
 * with centred arrows beside the selected item's bounds, plus lines along the top and bottom. With
 * enabled false, it draws a single stroked outline whose corners are rounded only where the item
 * doesn't touch a neighbour. Bounds come from computeClipBounds for clips and from the timeline's
 * tracking rect for tracking items. SelectorFrameDrawer.hitTestSelector reuses the same bounds,
 * clipRect and handleWidth. path, bounds and clipRect are reused scratch objects shared between
 * drawing and hit-testing.
 */
package app.timeline.selector;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

import app.video.render.track.SeekDrawerHost;
import app.editor.timeline.track.DrawerMarker;
import app.editor.timeline.track.TimelineController;

import java.util.Arrays;

public class SelectorRenderer extends SelectorBase {
    public final Path path = new Path();

    public final Rect bounds = new Rect();

    public final ClipRect clipRect = new ClipRect();

    public Drawable leftHandle;

    public Drawable rightHandle;

    public Drawable leftArrow;

    public Drawable rightArrow;

    public int handleWidth;

    public float cornerRadius;

    public int strokeWidth;

    public Paint paint;

    public boolean enabled = true;

    public int savedScrollX;

    @Override
    public boolean draw(Canvas canvas, DrawerMarker marker, float alpha) {
        SelectedItem item = this.host.getSelectedItem();
        if (item == null) {
            return false;
        }

        ISelectable target = item.selected;
        // A non-master clip is drawn only when the first drawer registered for its class reports
        // changes.
        if ((target instanceof Clip) && !(target instanceof Master)) {
            Clip clip = (Clip) target;
            Class clipClass = clip.getClass();
            if (!((SeekDrawerHost) ((TimelineController) marker).getItemsForClass(clipClass).get(0)).hasChanges()) {
                return false;
            }
        }
        // The item's own alpha is multiplied by the alpha passed in; for example, 0.5 and 0.8 give
        // 0.4, painted as 102 out of 255.
        float drawAlpha = target.getAlpha() * alpha;
        int scrollX = this.view.getScrollX();
        int viewRight = this.view.getMeasuredWidth() + scrollX;
        if (target instanceof Clip) {
            this.computeClipBounds((Clip) target, this.bounds);
        } else if (target instanceof AbsTracking3DItem) {
            Clip clip = item.belongClip;
            this.callbacks.getClipHandlerFor(clip).fillTrackingRect(clip, (AbsTracking3DItem) target, this.clipRect);
            this.bounds.set(this.clipRect.getRect());
        } else {
            return false;
        }

        // A zero-height rect means there is nothing to frame, so nothing is drawn.
        if (this.bounds.height() == 0) {
            return false;
        }

        // Both handles sit outside the bounds, one handleWidth wide, so the frame's inner edges
        // line up with the item.
        Rect leftHandleBounds = new Rect(this.bounds.left - this.handleWidth, this.bounds.top, this.bounds.left, this.bounds.bottom);
        Rect rightHandleBounds = new Rect(this.bounds.right, this.bounds.top, this.bounds.right + this.handleWidth, this.bounds.bottom);
        canvas.save();
        // Clip region built from the timeline's scroll x, track height, the view width and the
        // track count, then shifted into content coordinates.
        Rect cp = new Rect(this.callbacks.getScrollX(), this.callbacks.getTrackHeight(), this.view.getMeasuredWidth(), this.callbacks.getTrackCount());
        cp.offset(this.view.getScrollX(), this.view.getScrollY());
        canvas.clipRect(cp);
        try {
            // Without handles only the rounded outline is drawn
            if (!this.enabled) {
                // The visibility test allows half a stroke past the viewport, so a border lying
                // right at the edge is still drawn.
                int minX = scrollX - this.strokeWidth / 2;
                int maxX = viewRight + this.strokeWidth / 2;
                if (this.bounds.right >= minX && this.bounds.left <= maxX) {
                    boolean joinedLeft;
                    boolean joinedRight;
                    if (target instanceof Clip) {
                        Clip clip = (Clip) target;
                        Clip previousClip = this.config.getPrevClip(clip);
                        // Joined only when the out and in points are exactly equal; tracking items
                        // never count as joined.
                        joinedLeft = previousClip != null && previousClip.getOutPoint() == clip.getInPoint();
                        Clip nextClip = this.config.getNextClip(clip);
                        joinedRight = nextClip != null && clip.getOutPoint() == nextClip.getInPoint();
                    } else {
                        joinedLeft = false;
                        joinedRight = false;
                    }

                    // Corners touching an adjacent clip stay square
                    boolean roundLeft = !joinedLeft;
                    boolean roundRight = !joinedRight;
                    // Path radii are x/y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so indices 0-1 and 6-7 are the left corners and 2-5 the right
                    // ones.
                    float[] radii = new float[8];
                    if (roundLeft) {
                        Arrays.fill(radii, 0, 2, this.cornerRadius);
                        Arrays.fill(radii, 6, 8, this.cornerRadius);
                    }

                    if (roundRight) {
                        Arrays.fill(radii, 2, 6, this.cornerRadius);
                    }

                    // The outline is clipped horizontally to the visible range and inset
                    // vertically by half the stroke, so the stroke stays inside the bounds.
                    int cpLeft = Math.max(this.bounds.left, minX);
                    float cpTop = this.bounds.top + this.strokeWidth / 2.0F;
                    int cpRight = Math.min(this.bounds.right, maxX);
                    float cpBottom = this.bounds.bottom - this.strokeWidth / 2.0F;
                    // The previous style is saved and restored so the stroke style doesn't carry
                    // over to later draws that use this paint.
                    Paint.Style style = this.paint.getStyle();
                    this.paint.setAlpha((int) (drawAlpha * 255.0F));
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.path.rewind();
                    this.path.addRoundRect((float) cpLeft, cpTop, (float) cpRight, cpBottom, radii, Path.Direction.CW);
                    canvas.drawPath(this.path, this.paint);
                    this.paint.setStyle(style);
                }

                // Returns true even when the outline was off-screen and nothing was painted.
                return true;
            }

            // Each handle is drawn only when it overlaps the visible range from scrollX to
            // viewRight.
            if (leftHandleBounds.right >= scrollX && leftHandleBounds.left <= viewRight) {
                this.leftHandle.setBounds(leftHandleBounds);
                int handleAlpha = (int) (drawAlpha * 255.0F);
                this.leftHandle.setAlpha(handleAlpha);
                this.leftHandle.draw(canvas);
                // The arrow is centred on the handle at its intrinsic size; for example, a handle
                // centre of 285 and an arrow width of 10 give 280..290.
                int arrowLeft = leftHandleBounds.centerX() - this.leftArrow.getIntrinsicWidth() / 2;
                int arrowRight = this.leftArrow.getIntrinsicWidth() + arrowLeft;
                int arrowTop = leftHandleBounds.centerY() - this.leftArrow.getIntrinsicHeight() / 2;
                int arrowBottom = this.leftArrow.getIntrinsicHeight() + arrowTop;
                this.leftArrow.setBounds(arrowLeft, arrowTop, arrowRight, arrowBottom);
                this.leftArrow.setAlpha(handleAlpha);
                this.leftArrow.draw(canvas);
            }

            if (rightHandleBounds.right >= scrollX && rightHandleBounds.left <= viewRight) {
                this.rightHandle.setBounds(rightHandleBounds);
                int handleAlpha = (int) (drawAlpha * 255.0F);
                this.rightHandle.setAlpha(handleAlpha);
                this.rightHandle.draw(canvas);
                int arrowLeft = rightHandleBounds.centerX() - this.rightArrow.getIntrinsicWidth() / 2;
                int arrowRight = this.rightArrow.getIntrinsicWidth() + arrowLeft;
                int arrowTop = rightHandleBounds.centerY() - this.rightArrow.getIntrinsicHeight() / 2;
                int arrowBottom = this.rightArrow.getIntrinsicHeight() + arrowTop;
                this.rightArrow.setBounds(arrowLeft, arrowTop, arrowRight, arrowBottom);
                this.rightArrow.setAlpha(handleAlpha);
                this.rightArrow.draw(canvas);
            }

            if (this.bounds.right >= scrollX && this.bounds.left <= viewRight) {
                int startX = Math.max(this.bounds.left, scrollX);
                int endX = Math.min(this.bounds.right, viewRight);
                this.paint.setAlpha((int) (drawAlpha * 255.0F));
                // The lines sit half a stroke inside the top and bottom; strokeWidth / 2 is
                // integer division here, so a width of 5 gives an inset of 2.
                float lineY = this.bounds.top + this.strokeWidth / 2;
                canvas.drawLine((float) startX, lineY, (float) endX, lineY, this.paint);
                lineY = this.bounds.bottom - this.strokeWidth / 2;
                canvas.drawLine((float) startX, lineY, (float) endX, lineY, this.paint);
            }
        } finally {
            // Restoring in finally keeps the canvas clip balanced, including on the early return.
            canvas.restore();
        }

        return true;
    }

    public final void syncSelectedItem() {
        // Requires a selection. A tracking item is resynced with its master's start, end and
        // origin clip after the master changed; clips need no resync.
        SelectedItem item = this.host.getSelectedItem();
        ISelectable selected = item.selected;
        if (selected instanceof AbsTracking3DItem) {
            AbsTracking3DItem trackingItem = (AbsTracking3DItem) selected;
            ITrackingItem master = (ITrackingItem) item.belongClip;
            trackingItem.syncStartAndEndInMaster(master);
            trackingItem.syncOriginClip(master);
        }
    }

    public final void computeClipBounds(Clip clip, Rect bounds) {
        // Fills clipRect from the clip's handler, then moves its top so its height equals the
        // height fillRect produced while its bottom stays at the origin bottom. For example, an
        // origin bottom of 200 and a filled height of 60 give a top of 140; bounds receives the
        // result.
        SeekDrawerHost drawer = callbacks.getClipHandlerFor(clip);

        drawer.fillClipRect(clip, clipRect);
        Rect origin = new Rect(clipRect.getOriginRect());
        drawer.fillRect(clip, origin);

        ClipRect reduceClipRect = clipRect;
        reduceClipRect.setTop(reduceClipRect.getOriginRect().bottom - origin.height());

        bounds.set(clipRect.getRect());
    }

    public final void expandHitArea(Rect rect) {
        // Each step reads the size already changed by the previous step: a 30x80 rect loses 15 on
        // the left, then gains 45 / 2 = 22 on the right, ending 67 wide; vertically it loses 20 at
        // the top and gains 25 at the bottom, ending 125 tall.
        rect.left -= rect.width() / 2;
        rect.right += rect.width() / 2;
        rect.top -= rect.height() / 4;
        rect.bottom += rect.height() / 4;
    }

}
