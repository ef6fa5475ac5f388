/*
 * Shared ruler state: the zoom scale, starting at 1, the label text, and the listener told when a
 * pinch changes the scale.
 */
package app.seek.scale;

import app.util.StringHelpers;
import video.seek.module.BaseSeekModule;

public class ScaleModel extends BaseSeekModule<ScaleModel, RulerDrawer, PinchZoomToucher> implements ScaleHost {
    public String text;
    public float scale = 1;
    public TimeScalerListener listener;


    public ScaleModel(TimeScalerListener listener) {
        this.listener = listener;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setLabel(String presetName, String rateName) {
        // Joins both names with " / ", so "A" and "B" give "A / B".
        text = StringHelpers.concat3(presetName,
                " / ",
                rateName);
    }
}
