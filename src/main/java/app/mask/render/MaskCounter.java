/*
 * Event collector that carries a single mutable public integer value.
 */
package app.mask.render;

import app.track.collect.EventCollector;

public final class MaskCounter implements EventCollector {
    public int value;
}
