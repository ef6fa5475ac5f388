/*
 * Presenter for dragging a clip after a long press. longPressStart stores the selected item,
 * records the touch origin in the toucher, notifies the data source and the optional listener, and
 * starts the drag on the drawer's active renderer; longPressEnd undoes these steps. The stored
 * selection gates the toucher, which ignores touches while it is null.
 */
package app.seek.clip.touch;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;

import video.seek.module.ChildModule;
import video.seek.module.SeekModule;
import app.timeline.selector.SelectedItem;

public class ClipPresenter<CLIP extends Clip, PRESENTER extends ClipPresenter, DRAWER extends ClipDrawer, TOUCHER extends ClipToucher, PARENT_PRESENTER extends SeekModule, PARENT_DRAWER extends SeekModule, PARENT_TOUCHER extends SeekModule> extends ChildModule<PRESENTER, DRAWER, TOUCHER, PARENT_PRESENTER, PARENT_DRAWER, PARENT_TOUCHER> implements LongPressHandler<CLIP> {
    public LongClickListener listener;
    public SelectedItem selection;

    public ClipPresenter(LongClickListener longClickListener) {
        this.listener = longClickListener;
    }

    /**
     * Hook called by the toucher on each drag move and auto-scroll step; empty here and open to
     * overriding.
     */
    public void refresh() {
    }

    @Override
    public SelectedItem getSelection() {
        return this.selection;
    }

    @Override
    public void longPressStart(float x, float y, SelectedItem selectedItem) {
        this.selection = selectedItem;
        this.dataSource.beginLongPress();
        ClipToucher clipToucher = (ClipToucher) this.toucher;
        // The toucher stores down and last positions view-relative and keeps the press-time scroll
        // separately: x 500 with scrollX 200 stores downX 300 and scrollStartX 200.
        float f3 = x - ((float) clipToucher.seekView.getScrollX());
        clipToucher.downX = f3;
        float f4 = y - ((float) clipToucher.seekView.getScrollY());
        clipToucher.downY = f4;
        clipToucher.lastX = f3;
        clipToucher.lastY = f4;
        clipToucher.scrollStartX = (float) clipToucher.seekView.getScrollX();
        clipToucher.scrollStartY = (float) clipToucher.seekView.getScrollY();
        LongClickListener longClickListener = this.listener;
        if (longClickListener != null) {
            longClickListener.onLongClickStart();
        }
        ((ClipTimelineDrawer) ((ClipDrawer) this.drawer)).getActiveDrawer().startDrag(x, y, selectedItem);
        this.seekView.invalidate();
    }

    public Clip getSelectedClip() {
        // Reads the selection of the group's presenter module; returns null when nothing is
        // selected or the selected item is not a Clip.
        SelectedItem selectedItem = ((ClipPresenter) this.presenter).selection;
        if (selectedItem == null) {
            return null;
        }
        ISelectable iSelectable = selectedItem.selected;
        return iSelectable instanceof Clip ? (Clip) iSelectable : null;
    }

    @Override
    public void longPressEnd() {
        // Once this is null, the toucher's onTouch returns false for every event.
        this.selection = null;
        this.dataSource.endLongPress();
        LongClickListener longClickListener = this.listener;
        if (longClickListener != null) {
            longClickListener.onLongClickEnd();
        }
        ((ClipTimelineDrawer) ((ClipDrawer) this.drawer)).getActiveDrawer().endDrag();
        this.seekView.invalidate();
    }
}
