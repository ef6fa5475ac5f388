/*
 * Adapts the playback-limit listener to the mask tracking screen. The limit toast shows unless the
 * presenter reports the limit disabled, and "playing" means that recognition is still pending near
 * the current position, as the controller decides.
 */
package tracking.mask;

import android.content.Context;

import app.video.keyframe.adjust.SeekEditorPresenter;
import app.editor.selector.PlayerHolder.PlaybackLimitListener;

import com.eltator.library.video.core.VideoTextureView;

public final class MaskPlayCallback extends PlaybackLimitListener {

    public final SeekEditorPresenter presenterManager;
    public final TrackingMaskController controller;

    public MaskPlayCallback(SeekEditorPresenter presenterManager, TrackingMaskController controller, Context context, VideoTextureView videoView) {
        super(context, videoView);
        this.presenterManager = presenterManager;
        this.controller = controller;
    }

    @Override
    public boolean shouldShowLimitToast() {
        return !presenterManager.isLimitDisabled();
    }

    @Override
    public boolean isPlaying() {
        // This does not report actual playback. It is true only while recognition is unfinished
        // for the current position and the next 166665 time units.
        return TrackingMaskController.needsRecognition(controller);
    }
}
