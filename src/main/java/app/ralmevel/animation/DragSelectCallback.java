/*
 * Turns DragSelectTouchHelper drag gestures into selection actions on the presenter held by
 * RebuildRalmeVelAdapter. onSelectStart records whether the row under the finger is already
 * checked, storing it in isSelecting. Each later onSelectChange compares the helper's isChecked
 * flag with that record: it sends ACTIVE and scrolls to the row when they differ, and sends
 * NEGATIVE when they match. onSelectEnd clears the flag. Both start and change ignore the
 * adapter's last row, and a missing presenter or display data throws
 * UninitializedPropertyAccessException.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RebuildRalmeVelAdapter;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction;
import com.eltator.vanilla.activity.ralmevel.slide.DragSelectTouchHelper;

import ralmevel.selection.RalmeVelDisplayData;
import app.ralmevel.ui.RalmeVelView;
import kotlin.jvm.internal.Intrinsics;

public final class DragSelectCallback extends DragSelectTouchHelper.Callback {
    public final RebuildRalmeVelAdapter adapter;
    /**
     * Checked state of the row where the current drag began. onSelectStart sets it, onSelectChange
     * reads it, and onSelectEnd resets it to false.
     */
    public boolean isSelecting;

    @Override
    public boolean onSelectChange(int position, boolean isChecked) {
        // The final adapter row takes no part in drag selection. For that row the method returns
        // false instead of true and touches no state.
        if (position == this.adapter.getItemCount() - 1) {
            return false;
        }
        // The four branches come down to this: ACTIVE plus a scroll when isChecked differs from
        // isSelecting, NEGATIVE when they are equal. Example: a drag starts on an unchecked row
        // (isSelecting false), and the helper reports isChecked true for row 5. Row 5 gets ACTIVE
        // and the list scrolls to it.
        if (isChecked) {
            if (!this.isSelecting) {
                RalmeVelView presenter = this.adapter.getMPresenter();
                if (presenter == null) {
                    // throwUninitializedPropertyAccessException always throws, so the throw null
                    // after it is never reached. Each presenter lookup below follows the same
                    // pattern.
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                    throw null;
                } else {
                    presenter.applySelectAction(position, RalmeVelSelectAction.ACTIVE, false, false);
                }
                RalmeVelView presenter2 = this.adapter.getMPresenter();
                if (presenter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                    throw null;
                } else {
                    presenter2.scrollToPosition(position);
                }
                return true;
            }
            // isChecked matches the drag's starting state, so the row is sent NEGATIVE and the
            // list does not scroll.
            RalmeVelView presenter3 = this.adapter.getMPresenter();
            if (presenter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                throw null;
            } else {
                presenter3.applySelectAction(position, RalmeVelSelectAction.NEGATIVE, false, false);
            }
        } else {
            // The helper reports the row as unchecked while the drag began on a checked row, so
            // the row gets ACTIVE and is scrolled into view.
            if (this.isSelecting) {
                RalmeVelView presenter4 = this.adapter.getMPresenter();
                if (presenter4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                    throw null;
                } else {
                    presenter4.applySelectAction(position, RalmeVelSelectAction.ACTIVE, false, false);
                }
                RalmeVelView presenter5 = this.adapter.getMPresenter();
                if (presenter5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                    throw null;
                } else {
                    presenter5.scrollToPosition(position);
                }
                return true;
            }
            RalmeVelView presenter6 = this.adapter.getMPresenter();
            if (presenter6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                throw null;
            } else {
                presenter6.applySelectAction(position, RalmeVelSelectAction.NEGATIVE, false, false);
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
        // Same last-row exclusion as onSelectChange. A drag that starts there leaves isSelecting
        // at its previous value.
        if (position == this.adapter.getItemCount() - 1) {
            return;
        }
        RalmeVelDisplayData ralmeVelDisplayData = this.adapter.getMDisplayData();
        if (ralmeVelDisplayData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDisplayData");
            throw null;
        }
        // position indexes the display data list directly, so it must be a valid index into data.
        this.isSelecting = ralmeVelDisplayData.data.get(position).isChecked();
    }

    public DragSelectCallback(RebuildRalmeVelAdapter adapter) {
        this.adapter = adapter;
    }
}
