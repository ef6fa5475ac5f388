/*
 * Action that, when run, stores a fixed temperature on the video once for each ClipPresenter the
 * host's clip manager lists for it.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Video;

import app.video.anim.combo.ClipPresenter;
import app.video.render.track.SeekPresenter;

// 调整项目参数的任务
public final class TemperatureUpdater implements SeekEditorPresenter.Action {
    public final Video _v;
    public final SeekEditorPresenter host;
    /**
     * Captured at construction, so apply always writes the value given then.
     */
    public final float temperature;

    public TemperatureUpdater(SeekEditorPresenter seekEditorPresenter, Video video, float value) {
        host = seekEditorPresenter;
        _v = video;
        temperature = value;
    }

    @Override
    public final void apply() {
        for (SeekPresenter seekPresenter : host.clipManager.getItemsFor(_v)) {
            // Presenters of other types are skipped; with no ClipPresenter listed the video keeps
            // its old value at whatever it was before.
            if (seekPresenter instanceof ClipPresenter) {
                _v.setAdjustTemperature(temperature);
            }
        }
    }
}
