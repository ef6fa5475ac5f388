/*
 * Forwards a seek bar's value changes to the caption animation duration listener.
 */
package app.ui.misc;

import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.video.captionanim.CaptionAnimDurationListener;
import app.ui.misc.seekbar.SeekListener;

public final class CaptionSeekListener implements SeekListener {
    public final SeekBarController.SeekChangeListener listener;

    public CaptionSeekListener(SeekBarController.SeekChangeListener seekChangeListener) {
        this.listener = seekChangeListener;
    }

    @Override // app.ui.misc.seekbar.SeekListener
    public final void onSeekChanged(float f, float f2, SeekSource seekSource) {
        CaptionAnimDurationListener captionAnimDurationListener = (CaptionAnimDurationListener)this.listener;
        if (captionAnimDurationListener != null) {
            // Passes state 4, which SeekBarController routes to the loop bar, drops f2, and marks
            // the value final only when the source is UP_OR_CANCAL.
            captionAnimDurationListener.applyAnimDuration(f, 0.0f, 4, seekSource == SeekSource.UP_OR_CANCAL);
        }
    }
}
