/*
 * Deferred Function0 that splits a tracked item at its tracking entry and returns Boolean true if
 * the split happened, false otherwise.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

import kotlin.jvm.functions.Function0;
import video.seek.result.TrackingSelection;

public final class CutTrackableAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final ITrackingItem clip;
    public final AbsTracking3DItem tracking;

    public CutTrackableAction(VideoEditPresenter presenter, ITrackingItem clip, AbsTracking3DItem tracking) {
        this.presenter = presenter;
        this.clip = clip;
        this.tracking = tracking;
    }

    @Override
    public final Object invoke() {
        VideoEditPresenter presenter = this.presenter;
        ITrackingItem clip = this.clip;
        AbsTracking3DItem tracking = this.tracking;
        // A null selection means the seek presenter made no cut, and playback and the op manager
        // are then left untouched.
        TrackingSelection selection = presenter.seekPresenter.cutTrackableItem(clip, tracking);

        boolean result = false;
        if (selection != null) {
            presenter.playbackController.cutTrackableItem(clip, tracking, presenter.seekPresenter.getTrackList(), selection.track, selection.clip);
            // The op manager needs the item as a Clip, so the tracking item must also be a Clip
            // here or the cast fails.
            presenter.opManager.applyTrackingSplit((Clip) clip, tracking, selection.clip);
            result = true;
        }

        return Boolean.valueOf(result);
    }
}
