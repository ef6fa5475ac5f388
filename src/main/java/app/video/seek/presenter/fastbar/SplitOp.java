/*
 * Splits at the divider, either a tracked item or the timeline. It is enabled only when the
 * selection's clip covers the divider with a margin on both sides.
 */
package app.video.seek.presenter.fastbar;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;

import app.timeline.selector.SelectedItem;

import app.video.editor.timeline.TimelineEditor;
import app.video.seek.anim.SeekThumbAnimator;
import app.video.seek.presenter.ToolActionListener;

public final class SplitOp extends FastbarItem {

    public final SeekThumbAnimator icon;
    public final String label;

    public SplitOp(
            VideoSeekView view,
            TimelineEditor presenterManager,
            ToolActionListener listener
    ) {
        super(view, presenterManager, listener);

        label = mContext.getString(R.string.split_op);
        icon = new SeekThumbAnimator(
                view,
                R.drawable.ic_cut_on,
                new int[]{R.drawable.ic_cuting}
        );
    }

    @Override
    public Object getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean execute() {
        super.execute();
        Pair<ITrackingItem, AbsTracking3DItem> trackingItem = getTrackingItem();
        // Without a tracking-item selection, including when nothing is selected, the timeline cut
        // runs. Unlike the other actions, the listener's result is returned directly.
        if (null == trackingItem) {
            return listener.onCutTimeline();
        } else {
            return listener.cutTrackableItem(trackingItem.first, trackingItem.second);
        }
    }

    @Override
    public void update(SelectedItem item, InvalidateData data) {
        Clip clip = null;
        if (item != null && item.selected != null) {
            // toClip() lets any selectable, including a tracked item, be range-checked through its
            // clip.
            clip = item.selected.toClip();
        }
        // The 33333 margin must be cleared on both sides. A clip at in 0 with duration 50000 gives
        // a range of 33333 to 16667, which is empty, so any clip shorter than 66666 never enables
        // split.
        enabled = isInRange(clip, data.divider, 33333L);
    }
}
