/*
 * A MasterTrackDrawer subtype that adds no behavior and serves as the panel's secondary painter.
 */
package app.timeline.master;

public class SimpleMasterTrackDrawer extends MasterTrackDrawer {
}
