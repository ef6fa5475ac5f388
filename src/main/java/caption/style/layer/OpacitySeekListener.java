/*
 * Forwards seek bar changes to StickerOpacityLayer.applyStickerOpacity. Down and move events are
 * sent as unfinished, release or cancel as finished, and other sources are ignored. Progress is
 * truncated to an int, so 42.7 becomes 42.
 */
package caption.style.layer;

import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.ui.misc.seekbar.SeekListener;

public class OpacitySeekListener implements SeekListener {

    public final StickerOpacityLayer owner;

    public OpacitySeekListener(StickerOpacityLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekChanged(float progress, float lastProgress, SeekSource from) {
        if (from == SeekSource.DOWN || from == SeekSource.MOVE) {
            StickerOpacityLayer.applyStickerOpacity(owner, (int) progress, false);
        } else if (from == SeekSource.UP_OR_CANCAL) {
            StickerOpacityLayer.applyStickerOpacity(owner, (int) progress, true);
        }
    }
}
