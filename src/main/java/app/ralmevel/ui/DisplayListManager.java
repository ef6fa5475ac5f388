/*
 * Wraps a caller-owned mutable list of utterance items and tallies every edit made through it.
 * Inserts add to addedCount. Removals are charged to headRemoved or tailRemoved by comparing the
 * position with a boundary of capacity minus headRemoved, so the boundary moves down as head
 * removals pile up. Changed wrappers are gathered in a separate list for the caller to handle
 * later.
 */
package app.ralmevel.ui;

import ralmevel.selection.UtteranceItem;
import ralmevel.selection.UtteranceWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DisplayListManager {
    public final List<UtteranceItem> displayList;
    public final List<UtteranceWrapper> changedWrappers;

    public int headRemoved;
    public int tailRemoved;

    public int addedCount;
    public final int capacity;

    /**
     * Boundary between head and tail positions. Example: capacity 10 with 3 head removals gives 7,
     * so index 7 or above now counts as tail.
     */
    public final int getRemainingCount() {
        return capacity - headRemoved;
    }

    public final void insertItem(int index, UtteranceItem item) {
        Intrinsics.checkNotNullParameter(item, "element");
        addedCount++;
        displayList.add(index, item);
    }

    public final void insertItems(int index, Collection<? extends UtteranceItem> items) {
        Intrinsics.checkNotNullParameter(items, "elements");
        addedCount += items.size();
        displayList.addAll(index, items);
    }

    // Counts removed items before the original boundary as head removals, the rest as tail removals.
    public final void removeItems(int index, int count, Function1<? super UtteranceItem, Unit> onRemoved) {
        if (index >= getRemainingCount()) {
            tailRemoved += count;
        } else {
            // Example: remaining 7, index 5, count 4 gives fromHead = min(4, 7 - 5) = 2, so 2
            // removals go to head and 2 to tail.
            final int fromHead = Math.min(count, getRemainingCount() - index);
            headRemoved += fromHead;
            tailRemoved += count - fromHead;
        }
        Intrinsics.checkNotNullParameter(displayList, "<this>");
        // subList is a live view, so clearing it below removes the span from displayList, and the
        // callback sees each item before that happens. The counters are already updated if the
        // span is out of range and subList throws.
        final List<UtteranceItem> removed = displayList.subList(index, index + count);

        if (onRemoved != null) {
            Iterator<UtteranceItem> iterator = removed.iterator();
            while (iterator.hasNext()) {
                onRemoved.invoke(iterator.next());
            }
        }

        removed.clear();
    }

    public final UtteranceItem removeItem(int index) {
        // Same split as removeItems for one item, decided before removal against the boundary as
        // it stands.
        if (index < getRemainingCount()) {
            headRemoved++;
        } else {
            tailRemoved++;
        }
        return displayList.remove(index);
    }

    public final UtteranceWrapper addChangedWrapper(UtteranceWrapper wrapper) {
        Intrinsics.checkNotNullParameter(wrapper, "changedWrapper");
        changedWrappers.add(wrapper);
        return wrapper;
    }

    public DisplayListManager(List<UtteranceItem> displayList,
                              int capacity) {
        Intrinsics.checkNotNullParameter(displayList, "displayList");
        this.displayList = displayList;
        this.capacity = capacity;
        this.changedWrappers = new ArrayList<>();
    }
}
