/*
 * Key frame callback that copies the clip's current transform matrix into the key frame it is
 * handed.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import app.media.library.video.touch.Touchable;

// 将项目参数复制到关键点中
public final class MatrixKeyFrameCopier implements SeekEditorPresenter.KeyFrameCallback {
    public final Clip clip;

    public MatrixKeyFrameCopier(Clip clip) {
        this.clip = clip;
    }

    @Override
    public final void apply(KeyFrame key) {
        // The clip must implement Touchable, or this cast throws ClassCastException when apply
        // runs.
        key.setMatrix(((Touchable) clip).getMatrix());
    }
}
