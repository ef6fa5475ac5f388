/*
 * Deletes the current selection: a clip found by id, or else a tracked item. It is enabled
 * whenever anything is selected.
 */
package app.video.seek.presenter.fastbar;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.selector.SELECT_TYPE;

import app.timeline.selector.SelectedItem;

import app.video.editor.timeline.TimelineEditor;
import app.video.seek.anim.SeekThumbAnimator;
import app.video.seek.presenter.ToolActionListener;

public final class DeleteOp extends FastbarItem {

    public final SeekThumbAnimator icon;
    public final String label;

    public DeleteOp(
            VideoSeekView view,
            TimelineEditor presenterManager,
            ToolActionListener listener
    ) {
        super(view, presenterManager, listener);

        // The animator starts on the plain delete icon and has a single animation frame.
        icon = new SeekThumbAnimator(
                view,
                R.drawable.ic_fastbar_del,
                new int[]{R.drawable.ic_fastbar_deling}
        );
        label = mContext.getString(R.string.del);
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
        // The base call reports the action to statistics first, even when nothing is then deleted
        // and false is returned.
        super.execute();
        Clip selected = null;
        // Only CLIP selections are looked up as clips. If the id no longer matches a clip,
        // execution falls through to the tracking-item path, which returns null for CLIP
        // selections, so execute() returns false.
        if (selection != null && selection.type == SELECT_TYPE.CLIP) {
            selected = presenterManager.findClipById(selection.selectedId);
        }

        if (null != selected) {
            listener.onDelete(selected);
            return true;
        } else {
            Pair<ITrackingItem, AbsTracking3DItem> trackingItem = getTrackingItem();
            if (null == trackingItem) return false;

            listener.onDeleteTrackingItem(trackingItem.first, trackingItem.second);
            return true;
        }

    }

    @Override
    public void update(SelectedItem item, InvalidateData data) {
        // Any non-null selection enables the item, including an UNKNOWN type, for which execute()
        // finds nothing and returns false.
        enabled = null != item;
    }
}
