/*
 * Drives the seek view's shortcut toolbar as a fixed list of fastbar actions. release() builds the
 * list, and it must run before invalidate(), which otherwise loops over an empty list.
 * invalidate() reads the selected item, the divider time and the drawer mode from the data source
 * and timeline. It hands every item the same selection ids and snapshot, and each item then
 * recomputes its own enabled state. The flags visible, enabled and hasMaster are plain state that
 * other code reads; the overridden setters only store them.
 */
package app.video.seek.presenter;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.widget.seek.module.selector.SELECT_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.library.video.widget.seek.module.tool.ToolToucher;

import app.timeline.selector.SelectedItem;
import app.timeline.selector.SelectedItemIds;

import app.video.seek.presenter.fastbar.CopyOp;
import app.video.seek.presenter.fastbar.DeleteOp;
import app.video.seek.presenter.fastbar.FastbarItem;
import app.video.seek.presenter.fastbar.InvalidateData;
import app.video.seek.presenter.fastbar.KeyframeOp;
import app.video.seek.presenter.fastbar.SplitOp;
import app.video.seek.presenter.fastbar.VisibilityOp;
import video.seek.module.BaseSeekModule;

import java.util.ArrayList;
import java.util.List;

public class ToolbarPresenter extends BaseSeekModule<ToolbarPresenter, ShortcutToolView, ToolToucher> implements ToolController {

    /**
     * Shared with every item built in release(); the items report user actions through it.
     */
    public final ToolActionListener listener;
    public final List<FastbarItem> items = new ArrayList<>();

    /**
     * Null until release() runs; afterwards it refers to the same instances held in items.
     */
    public FastbarItem splitOp;
    public FastbarItem keyframeOp;

    public boolean visible = true;
    public boolean hasMaster = true;
    public boolean enabled;

    public ToolbarPresenter(ToolActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // drawer is the toolbar view supplied by the base module; the local name "presenter" is
        // only a local name.
        ShortcutToolView presenter = drawer;
        if (null != presenter.animRunnable) {
            presenter.seekView.removeCallbacks(presenter.animRunnable);
        }
        if (null != presenter.alphaAnimator) {
            presenter.alphaAnimator.cancel();
            presenter.alphaAnimator = null;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        enabled = pressed;
    }

    @Override
    public boolean isInteractive() {
        return visible;
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early when the value is unchanged avoids a redundant redraw of the whole seek
        // view.
        if (visible == selected) return;
        visible = selected;
        seekView.invalidate();
    }

    @Override
    public void invalidate() {
        final SelectedItem selected = dataSource.getSelectedItem();
        final long divider = dataSource.getDividerTime();
        final boolean masterMode = timeline.getDrawerMode() == DrawerMode.MASTER;

        // Masters at the divider are queried only in master drawer mode; outside it, masters stays
        // null and InvalidateData carries no master.
        final List<Master> masters = masterMode ? dataSource.getMastersAt(divider, false) : null;

        final InvalidateData data = new InvalidateData(
                divider,
                masterMode,
                (masters != null && masters.size() > 0) ? masters.get(0) : null
        );

        for (FastbarItem item : items) {
            // In master mode with nothing selected, the master clip acts as the selection
            SelectedItem itemSelected;
            // The master stands in as the selection only when all three hold: master mode, a
            // master at the divider, and no current selection. Otherwise the real selection,
            // possibly null, is kept.
            if (data.master == null || selected != null || !data.masterMode) {
                itemSelected = selected;
            } else {
                itemSelected = new SelectedItem(data.master, data.master);
            }
            SelectedItemIds ids = null;
            if (itemSelected != null) {
                String selectableId = itemSelected.selected.getSelectableId();
                String clipId = itemSelected.belongClip.getId();
                ISelectable selectable = itemSelected.selected;
                // Clip is tested first, so an object that is both a Clip and a tracking item is
                // typed CLIP. Any other selectable becomes UNKNOWN, which DeleteOp and
                // getTrackingItem then ignore.
                SELECT_TYPE type = selectable instanceof Clip ? SELECT_TYPE.CLIP
                        : selectable instanceof AbsTracking3DItem ? SELECT_TYPE.TRACKABLE_ITEM : SELECT_TYPE.UNKNOWN;
                ids = new SelectedItemIds(selectableId, clipId, type);
            }
            // Ids are stored before update() so that a later execute() on this item resolves the
            // same selection it was enabled for.
            item.selection = ids;
            item.update(itemSelected, data);
        }

        List clips = dataSource.getClips(Master.class, false);
        // Computed from all master clips in the timeline, not just those at the divider.
        hasMaster = timeline.getDrawerMode() == DrawerMode.MASTER && clips != null && clips.size() > 0;
    }

    @Override
    public void release() {
        // Each call appends five new items, so calling release() twice would leave duplicates in
        // the list. List order is Delete, Copy, Split, Visibility, Keyframe, which is also the
        // order invalidate() updates them.
        splitOp = new SplitOp(seekView, dataSource, listener);
        keyframeOp = new KeyframeOp(seekView, dataSource, listener);
        items.add(new DeleteOp(seekView, dataSource, listener));
        items.add(new CopyOp(seekView, dataSource, listener));
        items.add(splitOp);
        items.add(new VisibilityOp(seekView, dataSource, listener));
        items.add(keyframeOp);
    }
}
