/*
 * Seek-view module that owns the selector renderer, sets it up, hit-tests touches against its edge
 * handles and forwards edge drags to SelectorPresenter. release() builds a fresh SelectorRenderer
 * and wires it to the presenter, data source, timeline and view. The other methods cast selector,
 * which is null until release has run. hitTestSelector saves the scroll position and starts the
 * touch. applySelectorSize moves the edge and scrolls relative to that saved position.
 * updateSelectorSize moves the edge without scrolling and sends the final size notification. The
 * presenter toggles visible around playback.
 */
package app.timeline.selector;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;

import app.video.editor.timeline.ExtendedTimeline;
import app.video.editor.timeline.TimelineEditor;
import video.seek.module.BaseSeekModule;
import app.editor.timeline.track.DrawerMarker;

public class SelectorFrameDrawer extends BaseSeekModule<SelectorPresenter, SelectorFrameDrawer, SelectorToucher> implements SelectorDrawer {
    public boolean visible = true;
    public SelectorBase selector;

    @Override
    public void release() {
        // Each call replaces the renderer, so the drawables, dimensions and paint are all rebuilt
        // from resources below.
        SelectorBase base = new SelectorRenderer();
        this.selector = base;
        base.host = this.presenter;
        TimelineEditor dataSource = this.dataSource;
        // The cast requires the module's timeline to be an ExtendedTimeline.
        ExtendedTimeline timeline = (ExtendedTimeline) this.timeline;
        VideoSeekView seekView = this.seekView;
        base.config = dataSource;
        base.callbacks = timeline;
        base.view = seekView;
        base.context = seekView.getContext();

        SelectorRenderer renderer = (SelectorRenderer) this.selector;
        renderer.leftHandle = ContextCompat.getDrawable(renderer.context, R.drawable.video_seek_selector_left);
        renderer.rightHandle = ContextCompat.getDrawable(renderer.context, R.drawable.video_seek_selector_right);
        renderer.leftArrow = ContextCompat.getDrawable(renderer.context, R.drawable.ic_timeline_left_arrow);
        renderer.rightArrow = ContextCompat.getDrawable(renderer.context, R.drawable.ic_timeline_right_arrow);
        // handleWidth sets both where the handle rectangles sit beside the selection bounds and
        // how wide the touch areas are.
        renderer.handleWidth = renderer.context.getResources().getDimensionPixelSize(R.dimen.dp_15);
        renderer.strokeWidth = renderer.context.getResources().getDimensionPixelSize(R.dimen.dp_2);
        renderer.cornerRadius = renderer.context.getResources().getDimension(R.dimen.dp_3);
        renderer.paint = new Paint();
        renderer.paint.setAntiAlias(true);
        renderer.paint.setColor(ContextCompat.getColor(renderer.context, R.color.c007AFF));
        renderer.paint.setStrokeWidth(renderer.strokeWidth);
    }

    public void updateSelectorSize(SelectorToucher.SELECTOR type, SelectorSizeState newState) {
        SelectorRenderer renderer = (SelectorRenderer) this.selector;
        // Does nothing when nothing is selected. stick is false here, so any amount clamped off is
        // folded back into newState.startValue. Tracking items are then resynced with their
        // master, and moved=true fires onSelectorSizeChanged, schedules the scroll to the moved
        // edge and posts the removal of the presenter's token.
        if (renderer.host.getSelectedItem() != null) {
            renderer.host.moveSelector(type, newState, false);
            renderer.syncSelectedItem();
            renderer.host.notifySelectorSize(type, newState, true);
        }
    }

    public SelectorToucher.SELECTOR hitTestSelector(MotionEvent ev) {
        SelectorRenderer renderer = (SelectorRenderer) this.selector;
        // Returns null when handles are disabled, when nothing is selected, when a selected clip
        // isn't available, or when the selection is neither a Clip nor a tracking item.
        if (renderer.enabled) {
            SelectedItem item = renderer.host.getSelectedItem();
            if (item != null) {
                ISelectable target = item.selected;
                if (target instanceof Clip) {
                    Clip clip = (Clip) target;
                    if (!clip.isAvailable()) {
                        return null;
                    }
                    renderer.computeClipBounds(clip, renderer.bounds);
                } else {
                    if (!(target instanceof AbsTracking3DItem)) {
                        return null;
                    }
                    Clip belongClip = item.belongClip;
                    renderer.callbacks.getClipHandlerFor(belongClip).fillTrackingRect(belongClip, (AbsTracking3DItem) target, renderer.clipRect);
                    renderer.bounds.set(renderer.clipRect.getRect());
                }
                // Touch coordinates are shifted by the view scroll so they are in the same content
                // coordinates as the bounds.
                int x = (int) (ev.getX() + renderer.view.getScrollX());
                int y = (int) (ev.getY() + renderer.view.getScrollY());
                Rect bounds = renderer.bounds;
                // The left handle sits just outside the bounds. For example, bounds.left 300 and
                // handleWidth 30 give 270..300, which expandHitArea widens to 255..322, plus extra
                // height above and below.
                Rect leftRect = new Rect(bounds.left - renderer.handleWidth, bounds.top, bounds.left, bounds.bottom);
                renderer.expandHitArea(leftRect);
                SelectorToucher.SELECTOR side;
                // The left area is tested first, so it wins where the two areas overlap. The
                // scroll position is saved so applySelectorSize can scroll relative to where the
                // drag began.
                if (leftRect.contains(x, y)) {
                    renderer.savedScrollX = renderer.view.getScrollX();
                    side = SelectorToucher.SELECTOR.LEFT;
                } else {
                    Rect rightRect = new Rect(bounds.right, bounds.top, bounds.right + renderer.handleWidth, bounds.bottom);
                    renderer.expandHitArea(rightRect);
                    if (!rightRect.contains(x, y)) {
                        return null;
                    }
                    renderer.savedScrollX = renderer.view.getScrollX();
                    side = SelectorToucher.SELECTOR.RIGHT;
                }
                // The presenter can still refuse, for example for an Ending selection, and then
                // returns null, which cancels the touch.
                return renderer.host.startSelectorTouch(side);
            }
        }
        return null;
    }

    public void applySelectorSize(SelectorToucher.SELECTOR type, SelectorSizeState targetState, boolean forward) {
        SelectorRenderer renderer = (SelectorRenderer) this.selector;
        SelectedItem item = renderer.host.getSelectedItem();
        if (item != null) {
            Clip clip = item.selected.toClip();
            // forward becomes moveSelector's stick flag: when true, the SelectorValueSyncer
            // callback is used while clamping.
            renderer.host.moveSelector(type, targetState, forward);
            renderer.syncSelectedItem();
            float offset;
            if (type == SelectorToucher.SELECTOR.LEFT) {
                // For a plain master, a left drag scrolls back from the saved position by
                // startValue; for example, saved 500 and startValue 40 give 460. Other cases
                // scroll forward by currentValue, and a zero currentValue leaves the scroll as it
                // is.
                if (renderer.host.isPlainMaster(clip)) {
                    renderer.callbacks.setScrollPosition((int) (renderer.savedScrollX - targetState.startValue), renderer.view.getScrollY());
                } else {
                    offset = targetState.currentValue;
                    if (offset != 0.0F) {
                        renderer.callbacks.setScrollPosition((int) (renderer.savedScrollX + offset), renderer.view.getScrollY());
                    }
                }
            } else if (type == SelectorToucher.SELECTOR.RIGHT) {
                offset = targetState.currentValue;
                if (offset != 0.0F) {
                    renderer.callbacks.setScrollPosition((int) (renderer.savedScrollX + offset), renderer.view.getScrollY());
                }
            }
            // moved=false, so during the drag listeners only receive onSelectorSizeMoved.
            renderer.host.notifySelectorSize(type, targetState, false);
        }
    }

    @Override
    public boolean draw(Canvas canvas, DrawerMarker drawer, float superAlpha) {
        // When hidden, nothing is drawn and false is returned without touching the renderer.
        if (!visible) {
            return false;
        }
        return ((SelectorRenderer) selector).draw(canvas, drawer, superAlpha);
    }

}
