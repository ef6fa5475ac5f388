/*
 * Click handler for the tracking-attach key-frame button. When the tool view is in add mode it
 * calls getOrAddKeyFrame at the preview's playback position; otherwise it calls removeKeyFrameAt
 * there. Either way it then redraws the seek view and video view and notifies the preview
 * presenter with an empty string. Removal also updates the preview selection and passes null to
 * the attach presenter's applyKeyFrame, and both paths finish by refreshing the button and
 * reporting the click to analytics.
 */
package app.tracking.attach;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class KeyFrameClickListener implements View.OnClickListener {
    public KeyFrameClickListener(TrackingAttachFragment fragment) {
        this.fragment = fragment;
    }

    public final TrackingAttachFragment fragment;

    @Override
    public final void onClick(View view) {
        TrackingAttachFragment fragment = this.fragment;
        // Throws if the fragment given to the constructor was null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        KeyFrameToolView keyFrameToolView = fragment.keyFrameView;
        // keyFrameView, workTextureView, workSeekView and the attach presenter are
        // late-initialized. A null one throws UninitializedPropertyAccessException, which skips
        // the button refresh and click report, while steps already done, such as adding or
        // removing the key frame, stay done.
        if (keyFrameToolView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyFrameView");
            throw null;
        } else if (!keyFrameToolView.isAddMode()) {
            TrackingAttachPreviewFragment trackingAttachPreviewFragment = fragment.previewFragment;
            TrackingAttachPreviewPresenter trackingAttachPreviewPresenter = trackingAttachPreviewFragment.getPresenter();
            TrackingStickerAdjustPresenter trackingAdjustPresenter = trackingAttachPreviewPresenter.getTrackingAdjustPresenter();
            // The same workTextureView field gives the playback position here and is refreshed
            // below, so it is checked for null twice.
            BaseNvsLiveWindow baseNvsLiveWindow = trackingAttachPreviewPresenter.workTextureView;
            if (baseNvsLiveWindow != null) {
                // The key frame is removed before the redraws, so the seek view and video show the
                // result.
                trackingAdjustPresenter.removeKeyFrameAt(baseNvsLiveWindow.getCurrentPosition());
                VideoSeekView videoSeekView = trackingAttachPreviewPresenter.workSeekView;
                if (videoSeekView != null) {
                    videoSeekView.invalidate();
                    VideoTextureView videoTextureView = trackingAttachPreviewPresenter.workTextureView;
                    if (videoTextureView != null) {
                        videoTextureView.refresh();
                        trackingAttachPreviewPresenter.notifyTrackingAttachChanged("");
                        // Removal only: the preview selection is updated and the attach presenter
                        // gets applyKeyFrame(null), where StickerPreparedListener passes a
                        // timestamp.
                        trackingAttachPreviewFragment.updateSelection();
                        TrackingAttachPresenter trackingAttachPresenter = fragment.getAttachPresenter();
                        if (trackingAttachPresenter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("presenter");
                            throw null;
                        }
                        trackingAttachPresenter.applyKeyFrame(null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("workTextureView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("workSeekView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("workTextureView");
                throw null;
            }
        } else {
            // Add mode reads the preview presenter the same way but skips the selection and
            // applyKeyFrame steps.
            TrackingAttachPreviewPresenter trackingAttachPreviewPresenter2 = fragment.previewFragment.getPresenter();
            TrackingStickerAdjustPresenter trackingAdjustPresenter2 = trackingAttachPreviewPresenter2.getTrackingAdjustPresenter();
            BaseNvsLiveWindow baseNvsLiveWindow2 = trackingAttachPreviewPresenter2.workTextureView;
            if (baseNvsLiveWindow2 != null) {
                trackingAdjustPresenter2.getOrAddKeyFrame(baseNvsLiveWindow2.getCurrentPosition());
                VideoSeekView videoSeekView2 = trackingAttachPreviewPresenter2.workSeekView;
                if (videoSeekView2 != null) {
                    videoSeekView2.invalidate();
                    VideoTextureView videoTextureView2 = trackingAttachPreviewPresenter2.workTextureView;
                    if (videoTextureView2 != null) {
                        videoTextureView2.refresh();
                        trackingAttachPreviewPresenter2.notifyTrackingAttachChanged("");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("workTextureView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("workSeekView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("workTextureView");
                throw null;
            }
        }
        // Reached only when a branch finished, so the button matches the key frame just added or
        // removed.
        fragment.refreshKeyFrameBtn();
        // Reports the clicked view to the analytics auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
