/*
 * Adds or removes a keyframe at the divider for the selected clip or tracked item. addState is
 * recomputed on every update from whether the editor already has a keyframe. It picks the plus or
 * minus icon and tells the listener which operation to perform.
 */
package app.video.seek.presenter.fastbar;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;

import app.timeline.selector.SelectedItem;

import app.video.editor.timeline.TimelineEditor;
import app.video.seek.presenter.ToolActionListener;

import java.util.Objects;

public final class KeyframeOp extends FastbarItem {

    public final Drawable addIcon;
    public final Drawable removeIcon;
    public final String label;

    public boolean addState = true;

    public KeyframeOp(
            VideoSeekView view,
            TimelineEditor presenterManager,
            ToolActionListener listener
    ) {
        super(view, presenterManager, listener);

        label = mContext.getString(R.string.keyframe_op);
        addIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_keyframe_add);
        // Both drawables are required; construction throws if either cannot be loaded.
        Objects.requireNonNull(addIcon);

        removeIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_keyframe_remove);
        Objects.requireNonNull(removeIcon);
    }

    @Override
    public Object getIcon() {
        if (addState) return addIcon;
        return removeIcon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean execute() {
        super.execute();
        SelectedItem item = getSelectedItem();
        // Null when the toolbar stored no selection ids, even if the editor holds a selection.
        if (null == item) return false;

        // Passing addState lets the listener add when true and remove when false.
        listener.onKeyFrame(item, addState);
        return true;
    }

    @Override
    public void update(SelectedItem item, InvalidateData data) {
        Clip clip = null;
        if (item != null && item.selected instanceof Clip) {
            clip = (Clip) item.selected;
        }
        AbsTracking3DItem mAbsTrackingItem = null;
        if (item != null && item.selected instanceof AbsTracking3DItem) {
            mAbsTrackingItem = (AbsTracking3DItem) item.selected;
        }
        // Zero margin means the divider may sit exactly on a clip edge: with in 0 and duration
        // 5000, a divider of 5000 still enables. Any tracking-item selection enables regardless of
        // time.
        enabled = isInRange(clip, data.divider, 0L) || mAbsTrackingItem != null;
        // Depends only on the editor's keyframe state, not on the item passed in, so it updates
        // even when nothing is selected.
        addState = !presenterManager.hasKeyFrame();
    }
}
