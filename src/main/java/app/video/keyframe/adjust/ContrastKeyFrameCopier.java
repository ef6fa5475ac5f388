/*
 * Key frame callback that copies the video's contrast into the key frame it is handed.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrame;

// 将项目参数复制到关键点中
public final class ContrastKeyFrameCopier implements SeekEditorPresenter.KeyFrameCallback {
    public final Video _v;

    public ContrastKeyFrameCopier(Video video) {
        _v = video;
    }

    @Override
    public final void apply(KeyFrame key) {
        // The value is read when apply runs, not when the copier is built.
        key.setAdjustContrast(_v.getAdjustContrast());
    }
}
