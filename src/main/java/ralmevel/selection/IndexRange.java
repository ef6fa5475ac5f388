/*
 * Holds a fixed start and end index pair and answers whether a row and column position counts as
 * inside them.
 */
package ralmevel.selection;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IndexRange {

    public final int start, end;

    public IndexRange(int start, int end, DefaultConstructorMarker marker) {
        this.start = start;
        this.end = end;
    }

    public final boolean contains(int row, int column) {
        return row < this.start ? column >= this.start : row <= this.end;
    }
}
