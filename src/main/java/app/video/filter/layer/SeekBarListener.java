/*
 * Forwards seek bar moves to updateState using the bar's current progress rather than the reported
 * value. The last argument is true only for the UP_OR_CANCAL source.
 */
package app.video.filter.layer;

import app.ui.misc.seekbar.SeekListener;

import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.widget.seekbar.SeekSource;

public final class SeekBarListener implements SeekListener {
    public final FilterLayer layer;

    public SeekBarListener(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onSeekChanged(float value, float oldValue, SeekSource source) {
        layer.updateState(false, layer.seekBar.getProgress(), source == SeekSource.UP_OR_CANCAL);
    }
}
