/*
 * Action that hands a fixed brightness amount to every ClipPresenter the host's clip manager lists
 * for the video.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Video;

import app.video.anim.combo.ClipPresenter;
import app.video.render.track.SeekPresenter;

// 调整项目参数的任务
public final class ClipParamUpdater implements SeekEditorPresenter.Action {
    public final SeekEditorPresenter host;
    public final Video _v;
    /**
     * Captured at construction, so apply always passes the value given then.
     */
    public final float amount;

    public ClipParamUpdater(SeekEditorPresenter seekEditorPresenter, Video video, float value) {
        host = seekEditorPresenter;
        _v = video;
        amount = value;
    }

    @Override
    public final void apply() {
        for (SeekPresenter seekPresenter : host.clipManager.getItemsFor(_v)) {
            // Unlike the other updaters, this does not set a field on the video; each
            // ClipPresenter receives both the video and the amount and applies them its own way,
            // once per matching entry.
            if (seekPresenter instanceof ClipPresenter) {
                ((ClipPresenter) seekPresenter).setBrightness(_v, amount);
            }
        }
    }
}
