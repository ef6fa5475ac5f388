/*
 * Forwards seek bar changes to the adjust layer, tagging each value with whether the gesture has
 * ended.
 */
package adjust;

import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustLayer;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.ui.misc.seekbar.SeekListener;

public final class SeekChangeListener implements SeekListener {
    public final AdjustLayer layer;

    public SeekChangeListener(AdjustLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onSeekChanged(float value, float format, SeekSource source) {
        // Only DOWN, MOVE and UP_OR_CANCAL are handled; any other source is dropped.
        if (source != SeekSource.DOWN && source != SeekSource.MOVE && source != SeekSource.UP_OR_CANCAL) {
            return;
        }
        // The value is truncated to an int, so 42.9 becomes 42. The flag is false for DOWN and
        // MOVE and true only for UP_OR_CANCAL.
        layer.applyValue(
                (int) value, source != SeekSource.DOWN && source != SeekSource.MOVE
                        ? source == SeekSource.UP_OR_CANCAL : false);
    }
}
