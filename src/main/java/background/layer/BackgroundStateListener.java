/*
 * Empty interface in the background layer package with no declared members.
 */
package background.layer;

public interface BackgroundStateListener {
}
