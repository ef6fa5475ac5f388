/*
 * Callback giving the layer's old and new target heights when a stage animation starts.
 */
package app.tracking.attach.animation;

public interface HeightChangeListener {
    void onHeightChange(int previousHeight, int newHeight);
}
