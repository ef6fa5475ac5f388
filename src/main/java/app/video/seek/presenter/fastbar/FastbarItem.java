/*
 * Base for each toolbar action. It holds the seek view, the timeline editor and the action
 * listener. Subclasses provide an icon, a label and update(), which the toolbar calls on each
 * invalidate to set enabled from the selection. execute() is the shared entry point, and every
 * subclass calls it first so that the action is reported. The helpers resolve the stored selection
 * ids into a selected item or tracking item and test whether a clip spans the divider.
 */
package app.video.seek.presenter.fastbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.selector.SELECT_TYPE;

import app.timeline.selector.SelectedItem;
import app.timeline.selector.SelectedItemIds;
import app.video.bridge.StatsReporter;

import app.core.VideoUtils;
import app.video.editor.timeline.TimelineEditor;
import app.video.seek.anim.SeekThumbAnimator;
import app.video.seek.presenter.ToolActionListener;

public abstract class FastbarItem {

    public final VideoSeekView view;
    public final ToolActionListener listener;
    public final TimelineEditor presenterManager;

    public final Context mContext;
    public Rect bounds;
    public final Rect tempRect;
    public int margin;
    public boolean enabled;
    public FastbarIndicator indicator;
    /**
     * Written by the toolbar before each update(); it is null when nothing is selected.
     */
    public SelectedItemIds selection;

    public final Paint paint;
    public boolean locked, hidden;
    /** Set while a touch that went down on this item is held; ToolToucher runs the item on up. */
    public boolean pressed;


    public abstract void update(
            SelectedItem item,
            InvalidateData data
    );

    public abstract Object getIcon();

    public abstract String getLabel();

    public final SelectedItem getSelectedItem() {
        // The ids only gate the call: when they are present, the editor's current selected item is
        // returned rather than one looked up by these ids.
        if (null == selection) return null;

        return presenterManager.getSelectedItem();
    }

    /**
     * A SeekThumbAnimator is measured by its current frame, so the size can change during an
     * animation. Any icon type other than Drawable or SeekThumbAnimator throws.
     */
    public final Rect getIconBounds() {
        final Object icon = getIcon();
        int width, height;
        if (icon instanceof Drawable) {
            width = ((Drawable) icon).getIntrinsicWidth();
            height = ((Drawable) icon).getIntrinsicHeight();
        } else if (icon instanceof SeekThumbAnimator) {
            width = ((SeekThumbAnimator) icon).currentDrawable.getIntrinsicWidth();
            height = ((SeekThumbAnimator) icon).currentDrawable.getIntrinsicHeight();
        } else {
            throw new IllegalArgumentException("error icon");
        }

        return new Rect(0, 0, width, height);
    }

    public boolean execute() {
        // Reports the action under the item's current label; toggle items therefore report
        // whichever label is showing at that moment.
        StatsReporter.instance.get().reportClipAction(getLabel(), 0, presenterManager.getSourceType());
        return true;
    }

    public FastbarItem(
            VideoSeekView mView,
            TimelineEditor mPresenterManager,
            ToolActionListener mListener
    ) {
        view = mView;
        presenterManager = mPresenterManager;
        listener = mListener;
        mContext = mView.getContext();
        enabled = true;

        margin = VideoUtils.dpToPx(mView.getContext(), 10.0F);

        tempRect = new Rect();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent black text paint, 10 dp in size.
        paint.setColor(Color.parseColor("#CC000000"));
        paint.setTextSize(VideoUtils.dpToPx(mContext, 10.0F));
    }

    public final Pair<ITrackingItem, AbsTracking3DItem> getTrackingItem() {
        if (null == this.selection) return null;

        // Only TRACKABLE_ITEM selections are looked up; CLIP and UNKNOWN yield null.
        if (this.selection.type != SELECT_TYPE.TRACKABLE_ITEM) return null;

        return presenterManager.findTrackingItem(this.selection.selectedId);
    }

    public final boolean isInRange(Clip clip, long divider, long margin) {
        if (null == clip) return false;

        // Ending clips and unavailable clips never count as in range.
        if (clip instanceof Ending) return false;

        if (!clip.isAvailable()) return false;

        final long in = clip.getInPoint();

        // True when the divider lies in [in + margin, in + playDuration - margin], both ends
        // included. With in 1000, duration 100000 and margin 33333, the range is 34333 to 67667.
        return !((in + margin) > divider || clip.getPlayDuration() + in - margin < divider);
    }
}
