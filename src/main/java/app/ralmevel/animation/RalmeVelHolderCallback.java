/*
 * Routes fold events from a RebuildUtteranceHolder to the presenter held by
 * RebuildRalmeVelAdapter. A fold click forwards the row position and FoldType to setFoldType. An
 * expand click looks the row up in the adapter's display data and asks the presenter to expand it,
 * but only when that row is an UtteranceGroup. An unset presenter or unset display data throws
 * UninitializedPropertyAccessException.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RebuildRalmeVelAdapter;
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType;

import ralmevel.selection.RalmeVelDisplayData;
import ralmevel.selection.UtteranceGroup;
import ralmevel.selection.UtteranceItem;
import app.ralmevel.ui.RalmeVelView;
import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelHolderCallback implements RebuildUtteranceHolder.FoldListener {
    public final RebuildRalmeVelAdapter adapter;

    @Override
    public void onFoldClick(int position, FoldType foldType) {
        Intrinsics.checkNotNullParameter(foldType, "foldType");
        // The FoldType is checked for null before the presenter is fetched, so a null type fails
        // first even when the presenter is also unset.
        RalmeVelView presenter = this.adapter.getMPresenter();
        if (presenter != null) {
            presenter.setFoldType(position, foldType);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            throw null;
        }
    }

    @Override
    public void onExpandClick(int position) {
        RebuildRalmeVelAdapter adapter = this.adapter;
        RalmeVelDisplayData ralmeVelDisplayData = adapter.mDisplayData;
        if (ralmeVelDisplayData != null) {
            // position indexes mDisplayData.data directly, so it must be a valid index into that
            // list.
            UtteranceItem value = ralmeVelDisplayData.data.get(position);
            UtteranceGroup utteranceGroup = value instanceof UtteranceGroup ? (UtteranceGroup) value : null;
            // Rows that are not groups have nothing to expand and are skipped. The presenter is
            // not looked up for them, so an unset presenter raises no error here.
            if (utteranceGroup == null) {
                return;
            }
            RalmeVelView presenter = adapter.getMPresenter();
            if (presenter != null) {
                presenter.expandFold(utteranceGroup);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDisplayData");
            throw null;
        }
    }

    public RalmeVelHolderCallback(RebuildRalmeVelAdapter adapter) {
        this.adapter = adapter;
    }
}
