package com.eltator.vanilla.activity.ralmevel.adapter.bean;

import java.util.List;

import ralmevel.selection.UtteranceWrapper;

/**
 * A run of rows that was folded into one group and is now shown expanded. Its first row gets
 * FoldType.START and its last row FoldType.END, so they can fold the run again. Ranges are
 * ordered by the index of their first row.
 */
public final class CollapsibleExpandingRange implements Comparable<CollapsibleExpandingRange> {

    /** DELETE: a run of deleted rows; STUTTER: a run of deleted, all-stutter rows. */
    public enum CollapseType {
        DELETE,
        STUTTER
    }

    public final List<UtteranceWrapper> wrappers;
    public final CollapseType collapseType;
    public final UtteranceWrapper startUtterance;
    public final UtteranceWrapper endUtterance;

    public CollapsibleExpandingRange(List<UtteranceWrapper> wrappers, CollapseType collapseType) {
        this.wrappers = wrappers;
        this.collapseType = collapseType;
        this.startUtterance = wrappers.get(0);
        this.endUtterance = wrappers.get(wrappers.size() - 1);
        startUtterance.setFoldType(FoldType.START);
        endUtterance.setFoldType(FoldType.END);
    }

    /** The number of rows in the run. */
    public int getCount() {
        return wrappers.size();
    }

    /** The index of the run's last row. */
    public int getEndIndex() {
        return endUtterance.editableUtterance.index;
    }

    @Override
    public int compareTo(CollapsibleExpandingRange other) {
        return Integer.compare(startUtterance.editableUtterance.index, other.startUtterance.editableUtterance.index);
    }
}
