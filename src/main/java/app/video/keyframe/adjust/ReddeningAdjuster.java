/*
 * A key-frame callback that copies the video's adjusted reddening into each key frame it is
 * applied to.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrame;

public final class ReddeningAdjuster implements SeekEditorPresenter.KeyFrameCallback {
    public final Video video;

    public ReddeningAdjuster(Video video) {
        this.video = video;
    }

    @Override
    public final void apply(KeyFrame keyFrame) {
        // The reddening is read when apply runs, so the key frame gets the current value.
        keyFrame.setAdjustReddening(this.video.getAdjustReddening());
    }
}
