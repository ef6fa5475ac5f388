/*
 * Bridges a SelectHandleTextView selection to the holder's TimeChangeListener. Each new selection
 * range is reported with the holder's current absolute adapter position.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;
import com.eltator.vanilla.widget.handletextview.SelectHandleTextView;

public final class SelectionChangeListener implements SelectHandleTextView.SelectCallback {
    public final RebuildUtteranceHolder holder;

    @Override
    public void onSelect(int start, int end) {
        RebuildUtteranceHolder holder = this.holder;
        RebuildUtteranceHolder.TimeChangeListener timeChangeListener = holder.timeChangeListener;
        // With no listener set, the selection change is dropped. start and end are passed through
        // unchanged.
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(holder.getAbsoluteAdapterPosition(), start, end);
        }
    }

    public SelectionChangeListener(RebuildUtteranceHolder rebuildUtteranceHolder) {
        this.holder = rebuildUtteranceHolder;
    }
}
