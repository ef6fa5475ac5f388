/*
 * A final class that implements EventCollector and adds no members of its own.
 */
package app.reco.attach;

import app.track.collect.EventCollector;

public final class BeautyMenuLayer implements EventCollector {
}
