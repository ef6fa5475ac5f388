/*
 * Marker type whose instances compare against any other Ranked through compareTo.
 */
package app.util.ranking;


public interface Ranked extends Comparable<Ranked> {
}
