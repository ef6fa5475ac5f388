/*
 * Key frame callback that stores the video's current overlay on the key frame, then syncs the held
 * overlay across all of the video's key frames.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.overlay.Overlay;

// 将项目参数复制到关键点中
public final class OverlayKeyFrameSyncer implements SeekEditorPresenter.KeyFrameCallback {
    public final Video _v;
    public final Overlay overlay;

    public OverlayKeyFrameSyncer(Video video, Overlay newOverlay) {
        _v = video;
        overlay = newOverlay;
    }

    @Override
    public final void apply(KeyFrame key) {
        // The key gets the video's own overlay, which may differ from the held one; the sync that
        // follows uses the held one.
        key.setOverlay(_v.getOverlay());
        _v.getKeyFrames().syncAllOverlay(overlay);
    }
}
