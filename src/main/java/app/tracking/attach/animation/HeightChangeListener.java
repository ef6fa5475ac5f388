package app.tracking.attach.animation;

import i.Metadata;

/**
 * Receives the layer container's heights before and after a stage change. Both values are equal
 * when no current height was recorded.
 */
@Metadata
public interface HeightChangeListener {
    void onHeightChange(int previousHeight, int newHeight);
}
