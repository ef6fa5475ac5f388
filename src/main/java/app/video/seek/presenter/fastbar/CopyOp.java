/*
 * A fastbar button that copies the selected timeline item. update decides from the selection
 * whether the button is enabled, and execute hands the item to the tool listener's onCopy. execute
 * does not read enabled: it goes ahead for any non-null selection.
 */
package app.video.seek.presenter.fastbar;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;

import app.timeline.selector.SelectedItem;

import app.video.editor.timeline.TimelineEditor;
import app.video.seek.anim.SeekThumbAnimator;
import app.video.seek.presenter.ToolActionListener;

/**
 * Copies the current selection through the listener.
 */
public final class CopyOp extends FastbarItem {

    public final SeekThumbAnimator icon;
    public final String label;

    public CopyOp(
            VideoSeekView view,
            TimelineEditor presenterManager,
            ToolActionListener listener
    ) {
        super(view, presenterManager, listener);

        // The plain copy icon plus a two-frame sequence for the animator, drawn on the seek view.
        icon = new SeekThumbAnimator(
                view,
                R.drawable.ic_tool_copy,
                new int[]{R.drawable.ic_fastbar_copying, R.drawable.ic_fastbar_copying2}
        );
        label = mContext.getString(R.string.copy);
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
        SelectedItem item = getSelectedItem();
        // super.execute has already reported the action, even when this returns false.
        if (null == item) return false;

        // The whole SelectedItem is passed, not the unwrapped clip, whereas DeleteOp resolves the
        // clip again by id.
        listener.onCopy(item);
        return true;
    }

    @Override
    public void update(SelectedItem item, InvalidateData data) {
        // The two type checks are independent: an item that is both a Clip and an
        // AbsTracking3DItem sets both variables, and either one can enable the button.
        Clip clip = null;
        if (item != null && item.selected instanceof Clip) {
            clip = (Clip) item.selected;
        }
        AbsTracking3DItem mAbsTrackingItem = null;
        if (item != null && item.selected instanceof AbsTracking3DItem) {
            mAbsTrackingItem = (AbsTracking3DItem) item.selected;
        }
        // Unlike VisibilityOp, any available clip that is not an Ending qualifies, whether or not
        // it implements IHideClip. Tracked items always qualify.
        enabled = (clip != null
                && !(clip instanceof Ending)
                && clip.isAvailable())
                || mAbsTrackingItem != null;
    }
}
