/*
 * Forwards opacity seek-bar changes to the blending layer, truncating progress to int. DOWN and
 * MOVE apply the value as an ongoing drag. UP_OR_CANCAL first reports a Mixture_Drag event, with
 * the layer's default mode name as channel and the bar's current progress as num, then applies the
 * value marked as complete. Any other source is ignored.
 */
package app.video.blending;

import app.util.StringHelpers;
import app.track.impl.TrackerHub;
import app.ui.misc.seekbar.SeekListener;
import app.stat.event.EventReports;

import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class OpacitySeekListener implements SeekListener {
    public final BlendingLayer owner;

    public OpacitySeekListener(BlendingLayer blendingLayer) {
        this.owner = blendingLayer;
    }


    @Override
    public final void onSeekChanged(final float progress, final float previous, final SeekSource source) {
        final BlendingLayer owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");

        int value;
        boolean dragCompleted;
        if (source != SeekSource.DOWN && source != SeekSource.MOVE) {
            if (source != SeekSource.UP_OR_CANCAL) {
                return;
            }
            EventReports.Companion companion = EventReports.Companion;
            String channel = owner.defaultModeName;
            BaseSeekBar opacityProgressBar = owner.opacityProgressBar;
            // An unset bar throws here, before the event is tracked or the opacity applied.
            if (opacityProgressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpacityProgressBar");
                throw null;
            }
            // num is read from the bar rather than from the progress argument, and both are
            // truncated toward zero; for example, 37.8 becomes 37.
            int num = (int) opacityProgressBar.getProgress();
            HashMap map = StringHelpers.checkedMapOf(channel, "channel", "channel", channel);
            map.put("num", num);
            TrackerHub.trackEvent("Mixture_Drag", map);
            value = (int) progress;
            dragCompleted = true;
        } else {
            value = (int) progress;
            dragCompleted = false;
        }
        owner.applyOpacity(value, dragCompleted);
    }
}
