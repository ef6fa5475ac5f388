/*
 * Toggles whether the selected clip or tracked item is shown. update() computes visibleState, and
 * it decides both the icon and the label: a visible item offers the hide action and a hidden one
 * offers show. execute() leaves the actual toggle to the listener.
 */
package app.video.seek.presenter.fastbar;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.IHideClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;

import app.timeline.selector.SelectedItem;

import app.video.editor.timeline.TimelineEditor;
import app.video.seek.anim.SeekThumbAnimator;
import app.video.seek.presenter.ToolActionListener;

public final class VisibilityOp extends FastbarItem {

    public boolean visibleState;
    public final String showText, hideText;

    public final SeekThumbAnimator showIcon, hideIcon;

    public VisibilityOp(
            VideoSeekView view,
            TimelineEditor presenterManager,
            ToolActionListener listener
    ) {
        super(view, presenterManager, listener);

        showText = mContext.getString(R.string.show_op);
        // Each icon plays the same two frames, in the opposite order to the other icon.
        showIcon = new SeekThumbAnimator(
                view,
                R.drawable.ic_clip_visible_show,
                new int[]{R.drawable.ic_clip_visible_hiding_2,
                        R.drawable.ic_clip_visible_hiding_1}
        );

        hideText = mContext.getString(R.string.hide_op);
        hideIcon = new SeekThumbAnimator(
                view,
                R.drawable.ic_clip_visible_hide,
                new int[]{R.drawable.ic_clip_visible_hiding_1,
                        R.drawable.ic_clip_visible_hiding_2}
        );
    }

    @Override
    public boolean execute() {
        super.execute();
        SelectedItem selectedItem = getSelectedItem();
        if (null == selectedItem) return false;

        // visibleState is not passed on; the listener decides the new visibility from the selected
        // item itself.
        listener.onClipVisible(selectedItem);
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
        // A clip qualifies only if it can be hidden, is not an Ending, and is available. Any
        // tracked-item selection qualifies on its own.
        enabled = (clip != null
                && clip instanceof IHideClip
                && !(clip instanceof Ending)
                && clip.isAvailable())
                || mAbsTrackingItem != null;

        // With no clip selected, whether nothing or a tracked item, the state defaults to visible,
        // so the hide label and icon are shown.
        visibleState = clip == null ? true : clip.isVisible() || mAbsTrackingItem != null;
    }

    @Override
    public Object getIcon() {
        // Showing the opposite action: while visible, the hide icon is offered.
        if (visibleState) return hideIcon;
        return showIcon;
    }

    @Override
    public String getLabel() {
        if (visibleState) return hideText;
        return showText;
    }
}
