/*
 * Callback run by ScrollDriver on each animation frame it executes.
 */
package scroll.fling;

public interface FrameListener {
    void onFrame(ScrollDriver scrollDriver);
}
