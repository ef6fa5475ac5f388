/*
 * Forwards an in/out range bar's settled range to the caption animation duration listener; moves
 * in progress are ignored.
 */
package app.ui.misc;

import com.eltator.vanilla.widget.seekbar.InOutSeekBar;

import app.video.captionanim.CaptionAnimDurationListener;

public final class InOutSeekListener implements InOutSeekBar.OnRangeListener {
    public final SeekBarController.SeekChangeListener listener;

    @Override
    public void onRangeMoved(float f, float f2, int i) {
    }

    public InOutSeekListener(SeekBarController.SeekChangeListener seekChangeListener) {
        this.listener = seekChangeListener;
    }

    @Override
    public void onRangeChanged(float f, float f2, int i) {
        // The stored listener must also implement CaptionAnimDurationListener or this cast throws;
        // a null listener passes the cast and is skipped.
        CaptionAnimDurationListener captionAnimDurationListener = (CaptionAnimDurationListener)this.listener;
        if (captionAnimDurationListener != null) {
            captionAnimDurationListener.applyAnimDuration(f, f2, i, true);
        }
    }
}
