/*
 * Action that asks the presenters the host's clip manager lists for a clip, in list order, whether
 * each is movable for that clip.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Clip;

import app.video.render.track.SeekPresenter;

public final class ClipEventDispatcher implements SeekEditorPresenter.Action {
    public final Clip _c;
    public final SeekEditorPresenter host;

    public ClipEventDispatcher(SeekEditorPresenter seekEditorPresenter, Clip clip) {
        host = seekEditorPresenter;
        _c = clip;
    }

    @Override
    public final void apply() {
        // 逐个调用，直到某个返回 true 为止
        for (SeekPresenter movable : host.clipManager.getItemsFor(_c)) {
            // Presenters after the first that answers true are not asked, and the answers are
            // neither stored nor returned.
            if (movable.isMovable(_c)) {
                return;
            }
        }
    }
}
