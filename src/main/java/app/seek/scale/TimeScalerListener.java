/*
 * Callback receiving the cursor time captured when a pinch started.
 */
package app.seek.scale;

public interface TimeScalerListener {
    void onTimeScalerChanged(long scaleChangeStartTime);
}
