/*
 * Combines two nearest-page candidates where either may be null, for the ceiling, higher, lower
 * and floor lookups.
 */
package app.cache.pages;

/**
 * Null-tolerant min/max helpers for nearest page lookups.
 */
public interface NearestPageOps {
   /**
    * Returns null only when both are null, else the non-null one or the smaller: (7, 4) gives 4.
    */
   default Integer minOfNullable(Integer ceilingInterval, Integer ceilingExcluded) {
        if (ceilingInterval == null && ceilingExcluded == null) {
            return null;
        } else if (ceilingInterval == null) {
            return ceilingExcluded;
        } else if (ceilingExcluded == null) {
            return ceilingInterval;
        } else {
            return Math.min(ceilingInterval, ceilingExcluded);
        }
    }

    default Integer maxOfNullable(Integer a, Integer b) {
        if (a == null && b == null) {
            return null;
        } else if (a == null) {
            return b;
        } else if (b == null) {
            return a;
        } else {
            return Math.max(a, b);
        }
    }
}
