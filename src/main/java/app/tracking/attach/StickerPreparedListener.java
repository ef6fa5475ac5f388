package app.tracking.attach;

import android.graphics.PointF;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter$onStickerPrepared$1;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter$onStickerPrepared$2;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter$onStickerPrepared$3;

import app.tracking.attach.point.TrackingAttachPointHelper;
import app.tracking.attach.preview.TimedFlag;
import app.tracking.attach.preview.ValueCallback2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class StickerPreparedListener implements ValueCallback2 {

    public final TrackingAttachFragment fragment;

    public StickerPreparedListener(TrackingAttachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object result) {
        // Any result that is not a TimedFlag throws ClassCastException.
        TimedFlag result2 = (TimedFlag) result;
        Intrinsics.checkNotNullParameter(result2, "result");
        TrackingAttachFragment fragment = this.fragment;
        TrackingAttachPresenter presenter = fragment.getAttachPresenter();
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // Hiding the loading state and the key-frame button update run at once. The actions below
        // run now only if the presenter is ready. Otherwise they are queued in the order added.
        presenter.hideLoading();
        presenter.fragment.refreshKeyFrameBtn();
        // 视图未就绪时先缓存，就绪后再执行
        Function0<Unit> preparedAction = new TrackingAttachPresenter$onStickerPrepared$1(presenter);
        if (presenter.isReady) {
            preparedAction.invoke();
        } else {
            presenter.pendingActions.add(preparedAction);
        }
        if (result2.flag) {
            // The seek runs immediately, even when the reset that follows is queued.
            presenter.timelineView.seekTo(0);
            Function0<Unit> resetAction = new TrackingAttachPresenter$onStickerPrepared$2(presenter);
            if (presenter.isReady) {
                resetAction.invoke();
            } else {
                presenter.pendingActions.add(resetAction);
            }
        } else {
            presenter.applyKeyFrame(result2.keyFrame);
            TrackingAttachPointHelper pointHelper = presenter.stickerView.findPoint(result2.keyFrame);
            // If no point exists for the key frame, no move action is run or queued.
            if (pointHelper != null) {
                PointF center = pointHelper.getCenter();
                Function0<Unit> moveAction = new TrackingAttachPresenter$onStickerPrepared$3(presenter, center);
                if (presenter.isReady) {
                    moveAction.invoke();
                } else {
                    presenter.pendingActions.add(moveAction);
                }
            }
        }
    }
}
