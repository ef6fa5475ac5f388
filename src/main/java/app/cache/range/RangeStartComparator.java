package app.cache.range;

import java.util.Comparator;

/**
 * Orders ranges by their left bound, truncated to int.
 */
public final class RangeStartComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Throws ClassCastException when either argument is not a Range.
        return Integer.compare((int) ((Range) o1).left, (int) ((Range) o2).left);
    }
}
