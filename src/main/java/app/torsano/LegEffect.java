/*
 * Contract for a leg effect that takes scroll callbacks and can be positioned, zoomed, faded,
 * shown, activated and released.
 */
package app.torsano;

public interface LegEffect {
    void addListener(ScrollCallback scrollCallback);

    void release();

    void setActive(boolean z);

    void setAlpha(float f);

    void setListener(ScrollCallback scrollCallback);

    void setPosition(float f, float f2);

    void setVisible(boolean z);

    void setZoom(float f);
}
