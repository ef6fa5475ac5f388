package app.util.ranking;

import i.c_2;

/**
 * Marker for items that are ordered against each other through compareTo.
 */
@c_2
public interface Ranked extends Comparable<Ranked> {
}
