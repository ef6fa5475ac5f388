/*
 * Supplies the background segmentation manager with its inputs, read from a bound controller at
 * call time. The start time is the current playback position, the items are the presenter's
 * recognizer clips, and the limit is the video's duration. Each getter throws
 * UninitializedPropertyAccessException if the controller has not been bound yet.
 */
package tracking.mask;

import com.eltator.library.recognize.seg.SegBackgroundManager;
import com.eltator.library.video.core.VideoTextureView;

import recognize.mask.RecognizeTrack;
import app.video.keyframe.adjust.SeekEditorPresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MaskSegProvider implements SegBackgroundManager.SegArgs {

    public final TrackingMaskController controller;

    public MaskSegProvider(TrackingMaskController controller) {
        this.controller = controller;
    }

    @Override
    public long getStartTime() {
        // The field is read on every call rather than cached, so a rebind of the controller is
        // picked up.
        VideoTextureView videoView = controller.videoView;
        if (videoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
            throw null;
        }
        return videoView.getCurrentPosition();
    }

    @Override
    public List<RecognizeTrack> getItems() {
        SeekEditorPresenter manager = controller.presenterManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenterManager");
            throw null;
        }
        // The presenter's list is returned as is. The not-null check throws if the presenter hands
        // back null.
        List<RecognizeTrack> clips = manager.getRecognizerClips();
        Intrinsics.checkNotNullExpressionValue(clips, "presenterManager.recognizerClips");
        return clips;
    }

    @Override
    public long getMaxDuration() {
        VideoTextureView videoView = controller.videoView;
        if (videoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
            throw null;
        }
        // This is the whole video's duration, not the time left after the start position.
        return videoView.getDuration();
    }
}
