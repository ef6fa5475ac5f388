package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RebuildRalmeVelAdapter;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction;
import com.eltator.vanilla.activity.ralmevel.slide.DragSelectTouchHelper;

import app.video.util.VideoUtils;
import ralmevel.selection.RalmeVelDisplayData;
import app.ralmevel.ui.RalmeVelPresenter;
import i.s.b.Intrinsics;

/**
 * Turns drag-select gestures into presenter actions; each drag's direction is fixed by the checked
 * state of the row it starts on.
 */
public final class DragSelectCallback extends DragSelectTouchHelper.Callback {
    public final RebuildRalmeVelAdapter adapter;
    /**
     * True when the drag began on an already-checked row; reset to false when the drag ends.
     */
    public boolean isSelecting;

    @Override
    public boolean onSelectChange(int position, boolean isChecked) {
        // The last adapter row never takes part in drag selection, neither at start nor while
        // moving; false reports no change.
        if (position == this.adapter.getItemCount() - 1) {
            return false;
        }
        // Across the four branches: ACTIVE plus a scroll to the row when isChecked differs from
        // isSelecting, NEGATIVE otherwise. Example: a drag started on an unchecked row sends
        // ACTIVE for a row reported checked.
        if (isChecked) {
            if (!this.isSelecting) {
                RalmeVelPresenter presenter = this.adapter.presenter;
                // The presenter must be attached before any drag; a null presenter ends in an
                // exception instead of a dropped gesture.
                if (presenter == null) {
                    Intrinsics.n("mPresenter");
                    throw null;
                } else {
                    VideoUtils.runRalmeVelAction(presenter, position, RalmeVelSelectAction.ACTIVE, false, false, 8, null);
                }
                RalmeVelPresenter presenter2 = this.adapter.presenter;
                if (presenter2 == null) {
                    Intrinsics.n("mPresenter");
                    throw null;
                } else {
                    presenter2.scrollToPosition(position);
                }
                return true;
            }
            RalmeVelPresenter presenter3 = this.adapter.presenter;
            if (presenter3 == null) {
                Intrinsics.n("mPresenter");
                throw null;
            } else {
                VideoUtils.runRalmeVelAction(presenter3, position, RalmeVelSelectAction.NEGATIVE, false, false, 8, null);
            }
        } else {
            if (this.isSelecting) {
                RalmeVelPresenter presenter4 = this.adapter.presenter;
                if (presenter4 == null) {
                    Intrinsics.n("mPresenter");
                    throw null;
                } else {
                    VideoUtils.runRalmeVelAction(presenter4, position, RalmeVelSelectAction.ACTIVE, false, false, 8, null);
                }
                RalmeVelPresenter presenter5 = this.adapter.presenter;
                if (presenter5 == null) {
                    Intrinsics.n("mPresenter");
                    throw null;
                } else {
                    presenter5.scrollToPosition(position);
                }
                return true;
            }
            RalmeVelPresenter presenter6 = this.adapter.presenter;
            if (presenter6 == null) {
                Intrinsics.n("mPresenter");
                throw null;
            } else {
                VideoUtils.runRalmeVelAction(presenter6, position, RalmeVelSelectAction.NEGATIVE, false, false, 8, null);
            }
        }
        return true;
    }

    @Override
    public void onSelectEnd(int position) {
        this.isSelecting = false;
    }

    @Override
    public void onSelectStart(int position) {
        if (position == this.adapter.getItemCount() - 1) {
            return;
        }
        RalmeVelDisplayData ralmeVelDisplayData = this.adapter.displayData;
        if (ralmeVelDisplayData == null) {
            Intrinsics.n("mDisplayData");
            throw null;
        }
        // Reads the start row's checked state before anything changes it. displayData must be set
        // and position must index its data.
        this.isSelecting = ralmeVelDisplayData.data.get(position).isChecked();
    }

    public DragSelectCallback(RebuildRalmeVelAdapter adapter) {
        this.adapter = adapter;
    }
}
