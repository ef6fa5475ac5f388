/*
 * Routes seek bar movement to the layer's opacity handler, passing false while the touch is down
 * or moving and true once it lifts or cancels.
 */
package app.video.opacity.listener;

import com.eltator.vanilla.activity.video.menu.layer.opacity.OpacityLayer;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.ui.misc.seekbar.SeekListener;

public class OpacitySeekListener implements SeekListener {
    public final OpacityLayer layer;

    public OpacitySeekListener(OpacityLayer opacityLayer) {
        this.layer = opacityLayer;
    }

    @Override
    public void onSeekChanged(float progress, float offset, SeekSource source) {
        // Progress is truncated to int, and any other source is ignored.
        if (source == SeekSource.DOWN || source == SeekSource.MOVE) {
            OpacityLayer.onOpacityChanged(layer, (int) progress, false);
        } else if (source == SeekSource.UP_OR_CANCAL) {
            OpacityLayer.onOpacityChanged(layer, (int) progress, true);
        }
    }
}
