/*
 * Callbacks that mark where a named operation layer begins, is discarded or ends.
 */
package app.timeline.ops;

public interface OpLayerListener {
    void begin(String name, boolean ignoreAllSync);

    void discard(String name);

    void end(String name);
}
