/*
 * Connects mask segmentation and recognition to a video view, a seek bar and a seek-editor
 * presenter. bind must run first, because every field is unset until then and each read of an
 * unset field throws UninitializedPropertyAccessException. bind registers play, delayed-play and
 * scroll hooks that start, stop or reseek segmentation. It also takes over the edit presenter's
 * background segmentation with a MaskSegProvider. recognitionCallback turns each finished result
 * into a frame index and pushes it to the presenter. unbind undoes the registration and hands
 * background segmentation back to the edit presenter.
 */
package tracking.mask;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.reco.attach.callback.SegCallback;
import segment.result.SaveResult;
import app.video.effect.PlayCallback;
import app.video.effect.StateProvider;
import editor.timeline.clip.ScrollListener;
import app.video.keyframe.adjust.SeekEditorPresenter;
import app.video.edit.action.VideoEditPresenter;
import app.video.mask.menu.SegBackgroundAdapter;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

public final class TrackingMaskController {

    /**
     * These four fields are written only by bind and stay null before it.
     */
    public VideoTextureView videoView;
    public SeekEditorPresenter presenterManager;
    public VideoSeekView seekView;
    public MaskPresenter maskPresenter;

    public final void bind(VideoEditPresenter instruction, SeekEditorPresenter presenterManager, VideoTextureView videoView, VideoSeekView seekView) {
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");
        Intrinsics.checkNotNullParameter(videoView, "videoView");
        Intrinsics.checkNotNullParameter(seekView, "seekView");
        this.videoView = videoView;
        this.presenterManager = presenterManager;
        this.seekView = seekView;
        this.maskPresenter = new MaskPresenter();
        // This callback answers isPlaying through needsRecognition, so the view treats pending
        // recognition as playback for limit handling.
        videoView.addPlayCallback(new MaskPlayCallback(presenterManager, this, videoView.getContext(), videoView));
        videoView.addPlayCallback(new PlayCallback() {
            @Override
            public void onStart() {
                MaskPresenter maskPresenter = TrackingMaskController.this.maskPresenter;
                if (maskPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("maskPresenter");
                    throw null;
                }
                List<RecognizeTrack> clips = presenterManager.getRecognizerClips();
                Intrinsics.checkNotNullExpressionValue(clips, "presenterManager.recognizerClips");
                // Segmentation covers every recognizer clip, up to the view's maximum duration,
                // from the moment playback starts.
                maskPresenter.startSegmentation(clips, videoView, videoView.getMaxDuration());
            }

            @Override
            public void onPlayEnd() {
                MaskPresenter maskPresenter = TrackingMaskController.this.maskPresenter;
                if (maskPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("maskPresenter");
                    throw null;
                }
                // Only the segmentation manager is stopped here. The registered callbacks and the
                // background instruction stay in place.
                maskPresenter.segManager.stopPlaySeg();
            }
        });
        videoView.setDelayPlayCallback(new StateProvider() {
            @Override
            public boolean isReady() {
                // Playback is delayed only while isEnabled is true, and it proceeds once the
                // presenter's play state is ready.
                return presenterManager.playState.isReady();
            }

            @Override
            public boolean isEnabled() {
                // The gate stays enabled while recognition is unfinished within five frames ahead
                // of the current position.
                return needsRecognition(TrackingMaskController.this);
            }
        });
        seekView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScroll(long time, long totalTime) {
            }

            @Override
            public void onScrollStop() {
                MaskPresenter maskPresenter = TrackingMaskController.this.maskPresenter;
                if (maskPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("maskPresenter");
                    throw null;
                }
                List<RecognizeTrack> clips = presenterManager.getRecognizerClips();
                Intrinsics.checkNotNullExpressionValue(clips, "presenterManager.recognizerClips");
                // This segments at the position where scrolling stopped, read from the video view
                // after the seek.
                maskPresenter.doSeekMaskAutoSeg(clips, videoView.getCurrentPosition());
            }
        });

        // The edit presenter's background is stopped before this controller's provider is sent,
        // and unbind later restarts it with a SegBackgroundAdapter.
        instruction.maskPresenter.stopBackground();
        MaskPresenter maskPresenter = this.maskPresenter;
        if (maskPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("maskPresenter");
            throw null;
        }
        // The callback is registered under a string key but removed in unbind by object reference.
        maskPresenter.addCallback("TrackingAdjustPreviewCallback", recognitionCallback);
        maskPresenter.sendBackgroundInstruction(new MaskSegProvider(this));
    }

    /**
     * Prepares resources for one track through the mask presenter. force is passed through
     * unchanged. onFinished runs only if prepareResource calls onItem, after the map refresh and
     * the seek bar redraw.
     */
    public final void startSegment(RecognizeTrack recognizeItem, boolean force, final Function0<Unit> onFinished) {
        Intrinsics.checkNotNullParameter(recognizeItem, "recognizeItem");
        Intrinsics.checkNotNullParameter(onFinished, "onFinished");
        MaskPresenter maskPresenter = this.maskPresenter;
        if (maskPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("maskPresenter");
            throw null;
        }
        maskPresenter.prepareResource(recognizeItem, force, new MaskPresenter.ItemCallback() {
            @Override
            public void onItem(RecognizeTrack item) {
                Intrinsics.checkNotNullParameter(item, "item");
                SeekEditorPresenter presenterManager = TrackingMaskController.this.presenterManager;
                if (presenterManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenterManager");
                    throw null;
                }
                // The map comes from the captured recognizeItem, not from the item the callback
                // received.
                presenterManager.refreshRecognizedMap(recognizeItem.getRecognizedMap());
                VideoSeekView seekView = TrackingMaskController.this.seekView;
                if (seekView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekView");
                    throw null;
                }
                seekView.invalidate();
                onFinished.invoke();
            }
        }, null);
    }

    /**
     * The order is: stop the background, detach recognitionCallback, release the presenter, then
     * give background segmentation back to the edit presenter. Calling unbind before bind throws.
     */
    public final void unbind(VideoEditPresenter instruction) {
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        MaskPresenter maskPresenter = this.maskPresenter;
        if (maskPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("maskPresenter");
            throw null;
        }
        maskPresenter.stopBackground();
        maskPresenter.removeSegCallback(this.recognitionCallback);
        maskPresenter.release();
        instruction.maskPresenter.sendBackgroundInstruction(new SegBackgroundAdapter(instruction));
    }

    /**
     * Receives each saved recognition result and applies it to the presenter's map at the matching
     * frame.
     */
    public final SegCallback recognitionCallback = new SegCallback() {
        @Override
        public void onHide(RecognizedMap recoMap, SaveResult saveResult) {
            Intrinsics.checkNotNullParameter(recoMap, "recoMap");
            Intrinsics.checkNotNullParameter(saveResult, "saveResult");
            SeekEditorPresenter presenterManager = TrackingMaskController.this.presenterManager;
            if (presenterManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterManager");
                throw null;
            }
            // Results for a map that the presenter no longer holds are dropped.
            if (!presenterManager.containsRecognizedMap(recoMap)) {
                return;
            }

            VideoTextureView videoView = TrackingMaskController.this.videoView;
            if (videoView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("videoView");
                throw null;
            }
            // 33333 per frame
            int frameIndex = (int) (saveResult.timestamp / 33333L);
            // The frameIndex division truncates. For example, a timestamp of 100000 gives 100000 /
            // 33333 = 3, because 3 × 33333 = 99999.
            FeatureEnum feature = saveResult.featureEnum;
            String category = saveResult.category;
            boolean imprecise = saveResult.imprecise;
            Set<Integer> linkedUpdateFrames = saveResult.linkedUpdateFrames;

            // refreshSeg is computed from the result before the mask refresh uses it, and the
            // presenter is notified last with the frame and the result's details.
            boolean refreshSeg = VideoEditPresenter.needsSegRefresh(presenterManager, videoView, saveResult);
            VideoEditPresenter.refreshMaskAndResume(presenterManager, videoView, recoMap, frameIndex, refreshSeg);
            presenterManager.onRecognizeMapUpdated(recoMap, frameIndex, feature, category, imprecise, linkedUpdateFrames);
        }
    };


    /**
     * Returns false as soon as all recognition is finished. Otherwise it returns true when any
     * part of the window from the current position to current + 166665 is still unfinished.
     */
    public static final boolean needsRecognition(TrackingMaskController controller) {
        SeekEditorPresenter manager = controller.presenterManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenterManager");
            throw null;
        }
        if (manager.isRecognizeFinished()) {
            return false;
        }

        BaseNvsLiveWindow videoView = controller.videoView;
        if (videoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
            throw null;
        }
        long current = videoView.getCurrentPosition();

        // look five frames ahead of the current position
        long afterCurrent = 166665L + current;
        return !manager.isRecognizeFinishedInRange(current, afterCurrent);
    }
}
