/*
 * Seek-bar listener that treats the bar's second value as a fraction of the recognized track's
 * play duration and seeks the texture view to that time.
 */
package app.template.replace;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.databinding.ActivityGrayScaleBinding;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

public final class GrayScaleSeekListener implements app.ui.misc.seekbar.SeekListener {
    public final ActivityGrayScaleBinding binding;
    public final RecognizeTrack recognizeItem;

    public GrayScaleSeekListener(ActivityGrayScaleBinding binding, RecognizeTrack recognizeItem) {
        this.binding = binding;
        this.recognizeItem = recognizeItem;
    }

    @Override
    public final void onSeekChanged(float f, float f2, SeekSource seekSource) {
        ActivityGrayScaleBinding $this_apply = binding;
        RecognizeTrack $iRecognizeItem = recognizeItem;
        Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
        Intrinsics.checkNotNullParameter($iRecognizeItem, "$iRecognizeItem");
        // For example, a play duration of 10000 and f2 of 0.25 seek to 2500; the long cast
        // truncates toward zero, and f is not used.
        $this_apply.textureView.seekTo((long) (((Video) $iRecognizeItem).getPlayDuration() * f2));
    }
}
