/*
 * Marker interface with no methods, implemented by event collectors.
 */
package app.track.collect;

public interface EventCollector {

}
