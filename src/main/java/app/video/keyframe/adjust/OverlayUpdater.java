/*
 * Action that, when run, sets a fixed overlay on the video once for each ClipPresenter the host's
 * clip manager lists for it.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.overlay.Overlay;

import app.video.anim.combo.ClipPresenter;
import app.video.render.track.SeekPresenter;

// 调整项目参数的任务
public final class OverlayUpdater implements SeekEditorPresenter.Action {
    /**
     * Captured at construction; apply assigns this same reference each time.
     */
    public final Overlay overlay;
    public final Video _v;
    public final SeekEditorPresenter host;

    public OverlayUpdater(SeekEditorPresenter seekEditorPresenter, Video video, Overlay newOverlay) {
        host = seekEditorPresenter;
        _v = video;
        overlay = newOverlay;
    }

    @Override
    public final void apply() {
        for (SeekPresenter seekPresenter : host.clipManager.getItemsFor(_v)) {
            // Presenters of other types are skipped; with no ClipPresenter listed the video keeps
            // its old overlay.
            if (seekPresenter instanceof ClipPresenter) {
                _v.setOverlay(overlay);
            }
        }
    }
}
