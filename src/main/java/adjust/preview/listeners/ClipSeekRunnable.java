/*
 * Runs as a deferred task. It takes a clip out of the seek view's drawer and hands it to the
 * fragment's drawer manager. It then moves both the texture view and the seek view to the clip's
 * in-point, so preview and timeline show the same time.
 */
package adjust.preview.listeners;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustTextureView;

import app.video.editor.timeline.TimelineController;

public final class ClipSeekRunnable implements Runnable {
    public final Clip clip;
    public final TrackingAdjustPreviewFragment fragment;

    public ClipSeekRunnable(TrackingAdjustPreviewFragment fragment, Clip clip) {
        this.fragment = fragment;
        this.clip = clip;
    }

    @Override
    public final void run() {
        this.fragment.getSeekView().getDrawer().removeClip(this.clip);
        TimelineController timelineController = this.fragment.drawerManager;
        timelineController.canMoveClip(this.clip);
        ((TrackingAdjustTextureView) this.fragment.getTextureView()).seekTo(this.clip.getInPoint());
        this.fragment.getSeekView().seekTo(this.clip.getInPoint());
    }
}
