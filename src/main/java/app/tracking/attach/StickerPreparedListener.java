/*
 * Handles the result of preparing a tracked sticker: it hides the preview's loading state,
 * refreshes the key-frame button, then builds follow-up actions. Each action runs at once when the
 * presenter's tracking is ready; otherwise it is appended to the presenter's pending actions. The
 * result's enabled flag picks between seeking to 0 with the select-first action and applying the
 * key frame at its timestamp with an attach action at the sticker's point.
 */
package app.tracking.attach;

import android.graphics.PointF;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter;

import app.tracking.attach.preview.TimedFlag;
import app.tracking.attach.preview.ResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class StickerPreparedListener implements ResultCallback<TimedFlag> {

    public final TrackingAttachFragment fragment;

    public StickerPreparedListener(TrackingAttachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(TimedFlag result) {
        TimedFlag result2 = result;
        Intrinsics.checkNotNullParameter(result2, "result");
        TrackingAttachFragment fragment = this.fragment;
        TrackingAttachPresenter presenter = fragment.getAttachPresenter();
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        presenter.getPreviewView().dismissLoading();
        presenter.getFragment().refreshKeyFrameBtn();
        // 视图未就绪时先缓存，就绪后再执行
        Function0<Unit> preparedAction = new TrackingAttachPresenter.StickerPreparedUpdatePage(presenter);
        // The page-update action is created first, so when tracking is not ready it is queued
        // ahead of the other actions.
        if (presenter.getTrackingReady()) {
            preparedAction.invoke();
        } else {
            presenter.getPendingActions().add(preparedAction);
        }
        if (result2.enabled) {
            // The seek happens at once, before the select-first action runs or is queued.
            presenter.getFragment().previewFragment.getSeekView().seekTo(0);
            Function0<Unit> resetAction = new TrackingAttachPresenter.StickerPreparedSelectFirst(presenter);
            if (presenter.getTrackingReady()) {
                resetAction.invoke();
            } else {
                presenter.getPendingActions().add(resetAction);
            }
        } else {
            // applyKeyFrame runs at once even when tracking is not ready; only the attach action
            // can be queued.
            presenter.applyKeyFrame(result2.timestamp);
            // The sticker's point at the key frame's time; if there is none, no move action is run
            // or queued.
            PointF center = presenter.getPreviewView().getPointAt(result2.timestamp);
            if (center != null) {
                Function0<Unit> moveAction = new TrackingAttachPresenter.StickerPreparedAttach(presenter, center);
                if (presenter.getTrackingReady()) {
                    moveAction.invoke();
                } else {
                    presenter.getPendingActions().add(moveAction);
                }
            }
        }
    }
}
