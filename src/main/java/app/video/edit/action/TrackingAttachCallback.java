/*
 * Function1 run with the dialog that triggered it. It dismisses that dialog and opens the tracking
 * attach screen for a clip, anchored at the tracking item's master start converted to the clip's
 * global timestamp.
 */
package app.video.edit.action;

import androidx.fragment.app.DialogFragment;

import app.tracking.TrackingInput;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.activity.video.widget.BaseDialogFragment;

import kotlin.jvm.functions.Function1;

public final class TrackingAttachCallback implements Function1 {
    public final VideoEditPresenter presenter;
    public final ITrackingItem clip;
    public final AbsTracking3DItem tracking;
    public final VideoEditPresenter.TrackingAttachCallback listener;

    public TrackingAttachCallback(VideoEditPresenter presenter, ITrackingItem clip, AbsTracking3DItem tracking, VideoEditPresenter.TrackingAttachCallback listener) {
        this.presenter = presenter;
        this.clip = clip;
        this.tracking = tracking;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        VideoEditPresenter presenter = this.presenter;
        ITrackingItem clip = this.clip;
        AbsTracking3DItem item = this.tracking;
        VideoEditPresenter.TrackingAttachCallback listener = this.listener;
        // The argument must be a BaseDialogFragment, the clip must be a Video, and the presenter's
        // activity must be a VideoEditActivity, or the casts fail.
        DialogFragment dialog = (BaseDialogFragment) o;
        dialog.dismiss();
        // Results from the attach screen reach the caller's listener through a
        // ClipTrackingListener that wraps the presenter.
        TrackingAttachFragment.Launcher.INSTANCE.show(new TrackingInput((Video) clip, clip.convertGlobalTimeStamp(item.getStartInMaster()), item), presenter, ((VideoEditActivity) presenter.activity).subtitlePresenter, new ClipTrackingListener(presenter, listener));
        return null;
    }
}
