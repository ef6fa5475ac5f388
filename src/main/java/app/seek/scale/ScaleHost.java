/*
 * Read access to the zoom scale, plus a setter for the preset label.
 */
package app.seek.scale;

public interface ScaleHost {
    float getScale();

    void setLabel(String presetName, String rateName);
}
