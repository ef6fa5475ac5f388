/*
 * Applies a caption animation's start and end time to every edit presenter in the current
 * instruction. Each presenter gets its own ConfigCaptionAnimDurationAction, run through that
 * presenter's sync manager, carrying the times, the slider progress and the commit flag.
 */
package app.video.captionanim;

import android.util.Pair;

import app.ui.misc.SeekBarController;
import app.video.edit.action.VideoEditPresenter;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionAnimDurationAction;

import caption.style.layer.LayerMarker;
import caption.style.layer.CaptionStyleLayer.Callback;

import java.util.Iterator;

public final class CaptionAnimDurationListener implements SeekBarController.SeekChangeListener {
    public final CaptionAnimFragment fragment;

    public CaptionAnimDurationListener(CaptionAnimFragment fragment) {
        this.fragment = fragment;
    }

    public final void applyAnimDuration(float startValue, float endValue, int progress, boolean commit) {
        LayerMarker layerMarker = fragment.callback;
        // Values are scaled by a million into microsecond longs, dropping any fraction, so 1.5
        // becomes 1500000.
        long startTimeUs = (long) (startValue * 1E6F);
        long endTimeUs = (long) (1E6F * endValue);

        // The fragment's callback must be a CaptionStyleLayer.Callback, or this cast throws
        // ClassCastException.
        Callback layerCallback = (Callback) layerMarker;
        VideoEditPresenter presenter = layerCallback.presenter.getInstruction();
        Caption targetCaption = layerCallback.presenter.caption;

        Iterator it = presenter.asList().iterator();

        while (it.hasNext()) {
            VideoEditPresenter videoEditPresenter = (VideoEditPresenter) it.next();

            Pair trackingPair = videoEditPresenter.getTrackingPair();
            AbsTracking3DItem absTracking3DItem = trackingPair != null ? (AbsTracking3DItem) trackingPair.second : null;
            Clip originClip = absTracking3DItem != null ? absTracking3DItem.getOriginClip() : null;
            // A presenter whose tracking item comes from a caption edits that caption. One with no
            // tracking pair, no item or a non-caption origin falls back to the caption being
            // edited.
            Caption mCaption0 = originClip instanceof Caption ? (Caption) originClip : null;
            if (mCaption0 == null) {
                mCaption0 = targetCaption;
            }
            Caption mCaption = mCaption0;
            videoEditPresenter.getSyncManager().runSynced(new ConfigCaptionAnimDurationAction(videoEditPresenter, mCaption, startTimeUs, endTimeUs, progress, commit));
        }
    }
}
