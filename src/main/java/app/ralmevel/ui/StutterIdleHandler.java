/*
 * Runs in an idle gap of the message queue to collapse a single expanded fold. It works only when
 * the RecyclerView is idle and uses a CenterLayoutManager. It turns the first visible item and the
 * center item into utterance indexes, which serve as lower and upper bounds. It then walks the
 * fold presenter's expanded ranges and folds the first one that starts below the lower bound or
 * ends above the upper bound, removing it from the set. Every path returns false, so the queue
 * drops this handler after a single run.
 */
package app.ralmevel.ui;

import android.os.MessageQueue;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.ralmevel.adapter.CenterLayoutManager;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.CollapsibleExpandingRange;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;
import com.eltator.vanilla.activity.ralmevel.presenter.FoldCheckPresenter;

import ralmevel.selection.EditableUtterance;
import ralmevel.selection.UtteranceGroup;
import ralmevel.selection.UtteranceItem;
import ralmevel.selection.UtteranceWrapper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class StutterIdleHandler implements MessageQueue.IdleHandler {
    public final RalmeVelAdapterPresenter presenter;

    public StutterIdleHandler(RalmeVelAdapterPresenter ralmeVelAdapterPresenter) {
        this.presenter = ralmeVelAdapterPresenter;
    }

    // Folds the first expanded range that lies outside the visible utterances.
    @Override
    public final boolean queueIdle() {
        RalmeVelAdapterPresenter owner = this.presenter;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        FoldCheckPresenter foldCheckPresenter = owner.foldCheckPresenter;
        if (foldCheckPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("foldCheckPresenter");
            throw null;
        }
        // Scroll state 0 means idle; during a drag or fling nothing is folded.
        if (foldCheckPresenter.rv.getScrollState() == 0) {
            RecyclerView.LayoutManager layoutManager = foldCheckPresenter.rv.getLayoutManager();
            if (layoutManager instanceof CenterLayoutManager) {
                CenterLayoutManager centerLayoutManager = (CenterLayoutManager) layoutManager;
                int startOffset = centerLayoutManager.findFirstVisibleItemPosition();
                // The upper bound comes from the center item, not the last visible one, so a range
                // that reaches below the center counts as outside.
                int centerOffset = centerLayoutManager.getCenterItemPosition();
                // -1 means no such position, for example an empty list; then nothing is folded.
                if (startOffset != -1 && centerOffset != -1) {
                    Object item = foldCheckPresenter.displayList.get(startOffset);
                    int utteranceIndex;
                    // A wrapper gives its own index and a group gives its first utterance's index.
                    // Any other item type falls back to 0, so no range can start below the bound.
                    if (!(item instanceof UtteranceWrapper)) {
                        if (!(item instanceof UtteranceGroup)) {
                            utteranceIndex = 0;
                        } else {
                            item = CollectionsKt.first(((UtteranceGroup) item).utterances);
                            utteranceIndex = ((UtteranceWrapper) item).editableUtterance.index;
                        }
                    } else {
                        utteranceIndex = ((UtteranceWrapper) item).editableUtterance.index;
                    }
                    UtteranceItem item2 = foldCheckPresenter.displayList.get(centerOffset);
                    UtteranceWrapper wrapper;
                    int utteranceIndex2;
                    // Mirrors the lower bound: a group gives its last utterance's index, and any
                    // other item type widens the bound to the last editable utterance.
                    if (item2 instanceof UtteranceWrapper) {
                        wrapper = (UtteranceWrapper) item2;
                        utteranceIndex2 = wrapper.editableUtterance.index;
                    } else if (!(item2 instanceof UtteranceGroup)) {
                        List<EditableUtterance> editableUtterances = foldCheckPresenter.editableUtterances;
                        // editableUtterances is late-initialized, and reading it while unset
                        // throws.
                        if (editableUtterances == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("editableUtterances");
                            throw null;
                        }
                        utteranceIndex2 = editableUtterances.size() - 1;
                    } else {
                        wrapper = CollectionsKt.last(((UtteranceGroup) item2).utterances);
                        utteranceIndex2 = wrapper.editableUtterance.index;
                    }
                    Iterator<CollapsibleExpandingRange> rangesIterator = foldCheckPresenter.expandingCollapsibleRanges.iterator();
                    Intrinsics.checkNotNullExpressionValue(rangesIterator, "expandingCollapsibleRanges.iterator()");
                    while (rangesIterator.hasNext()) {
                        Object next = rangesIterator.next();
                        Intrinsics.checkNotNullExpressionValue(next, "rangesIterator.next()");
                        CollapsibleExpandingRange collapsibleExpandingRangeNext = (CollapsibleExpandingRange) next;
                        int utteranceIndexStart = collapsibleExpandingRangeNext.startUtterance.editableUtterance.index;
                        int utteranceIndexEnd = collapsibleExpandingRangeNext.endUtterance.editableUtterance.index;
                        // Example: with bounds 4 and 9, a range from 3 to 6 or from 8 to 11 is
                        // folded, while one from 5 to 7 stays expanded.
                        if (utteranceIndexStart < utteranceIndex || utteranceIndexEnd > utteranceIndex2) {
                            foldCheckPresenter.foldCollapsibleRange(collapsibleExpandingRangeNext);
                            // Removing through the iterator keeps the set consistent, and
                            // returning right after limits each run to one fold.
                            rangesIterator.remove();
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }
}
