/*
 * Loading popup that grabs one still frame from a video clip and passes it on with timing values.
 * grabFrame builds an auxiliary streaming context and a one-track timeline sized for the clip. It
 * registers a FrameGrabberCallback that wraps this popup and the caller's ImageGrabCallback, then
 * starts an asynchronous grab at a clamped time. dispatchResult forwards the frame and times to a
 * ResultListener, with a FinishListener holding this popup, and does so only while the popup is
 * showing. On dismiss the elapsed time is reported, and a cancel is sent if a result was
 * dispatched.
 */
package app.video.mask.blend;

import android.app.Activity;
import android.graphics.Bitmap;

import app.monitor.lifecycle.StackTimer;
import app.video.effect.TimelineManager;
import app.video.timeline.build.TimelineBuilder;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.base.pop.LoadingPop;

public class FrameGrabPop extends LoadingPop {

    public FrameGrabPop.ResultListener resultListener;
    public NvsStreamingContext streamingContext;
    public NvsTimeline timeline;
    /**
     * Written in dispatchResult and read in onDismiss, which can run on different threads. Nothing
     * in this class sets it back to false.
     */
    public volatile boolean grabStarted = false;

    public FrameGrabPop(Activity activity) {
        super(activity);
    }

    @Override
    public void onDismiss(DismissType type) {
        // Timing is reported on every dismiss, whether a frame was grabbed, dispatched or neither.
        StackTimer.instance.reportTakeTime(contentView.getContext(), StackTimer.instance.getStartTimeType(), "TICK");
        if (grabStarted) {
            // The cancel goes to the resultListener field, not to the listener passed to
            // dispatchResult, so that field must be set whenever grabStarted can become true.
            resultListener.onCancel();
        }
    }

    public final void dispatchResult(Video item, Bitmap coverBitmap, long finalMs, long animDurationMs, long startMs, ResultListener listener) {
        // If the popup was never shown or is already closed, the result is dropped, no listener is
        // called and grabStarted stays false.
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }

        if (listener != null) {
            grabStarted = true;
            listener.onResult(item, coverBitmap, finalMs, animDurationMs, startMs, new FinishListener(this));
        }
    }

    public final void grabFrame(Video item, long startMs, ImageGrabCallback callback) {
        streamingContext = NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(4);
        VideoAttachItem video = item.getAttachItem();
        int[] resolution = TimelineBuilder.computeSize((int) video.getWidth(), (int) video.getHeight(), false);
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = resolution[0];
        videoEditRes.imageHeight = resolution[1];
        // The edit settings use square pixels, 30 fps, and 44100 Hz stereo audio for the single
        // clip appended below.
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(30, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        timeline = TimelineManager.INSTANCE.createTimeline("lock", streamingContext, videoEditRes, videoFps, audioEditRes);
        timeline.appendVideoTrack().appendClip(video.getPath());
        // The grabber callback is registered before the asynchronous grab starts, so the grabbed
        // image is routed to the caller's ImageGrabCallback.
        streamingContext.setImageGrabberCallback(new FrameGrabberCallback(this, callback));
        // Clamps the grab time into the timeline. With a duration of 5000, a start of 7000 becomes
        // 4999 and a start of -3 becomes 0. With a duration of 0, min gives -1 and max lifts it to
        // 0.
        startMs = Math.max(0, Math.min(startMs, timeline.getDuration() - 1));
        streamingContext.grabImageFromTimelineAsync(timeline, startMs, new NvsRational(1, 1), 72);
    }

    /**
     * onResult receives the frame, the three times and the FinishListener built by dispatchResult.
     * onCancel is reached only from onDismiss.
     */
    public interface ResultListener {

        void onResult(Video item, Bitmap coverBitmap, long finalMs, long animDurationMs, long startMs, ResultExtra extra);

        void onCancel();
    }

    public interface ResultExtra {
    }

    /** The extra handed to onResult: it carries the popup, which the lock-frame tasks dismiss. */
    public static final class FinishListener implements ResultExtra {
        public final FrameGrabPop pop;

        public FinishListener(FrameGrabPop pop) {
            this.pop = pop;
        }
    }

    public interface ImageGrabCallback {
        void onImageGrabbed(Bitmap bitmap);
    }
}
