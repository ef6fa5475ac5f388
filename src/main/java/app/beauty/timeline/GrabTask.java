/*
 * Runs on the main thread, posted by TimelineFrameGrabber.getFrame, and starts one frame grab for
 * a video path. It reuses the owner's cached entry for that path or builds one: it probes the
 * video size, creates an auxiliary streaming context, and builds a timeline with the clip on one
 * video track. It then installs an ImageGrabCallback and starts an asynchronous grab at the
 * clamped time, and that callback later fills the result and releases the latch. When the size
 * probe fails, the error is tracked and the latch is released with the result still null.
 */
package app.beauty.timeline;

import android.util.Size;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.vanilla.ex.RecoVideoGrabberException;

import app.log.AppLog;
import app.video.effect.TimelineManager;
import app.video.timeline.build.TimelineBuilder;
import app.core.VideoUtils;
import app.track.impl.TrackerHub;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class GrabTask implements Runnable {
    public final TimelineFrameGrabber owner;
    public final String path;
    public final AtomicReference result;
    public final CountDownLatch latch;
    public final long timeMs;

    @Override
    public final void run() {
        TimelineFrameGrabber owner = this.owner;
        String path = this.path;
        AtomicReference result = this.result;
        CountDownLatch latch = this.latch;
        long timeMs = this.timeMs;

        // Entries are keyed by video path, so repeated grabs from the same file share one context
        // and timeline until the entry is released.
        TimelineFrameGrabber.TimelineEntry entry = owner.entries.get(path);
        if (entry == null) {
            int[] size = TimelineBuilder.getVideoSizeOnMain(path);
            // The error text holds the file path and whether the file exists. The latch is counted
            // down so getFrame returns null instead of waiting forever.
            if (size == null) {
                File file = new File(path);
                String s = file.getPath() + ";" + file.exists();
                RecoVideoGrabberException exception = new RecoVideoGrabberException(s);
                TrackerHub.INSTANCE.trackError(exception);
                latch.countDown();
                return;
            }
            // 创建离屏流程上下文
            NvsStreamingContext context = owner.streamingContext.createAuxiliaryStreamingContext(4);
            // outputSize keeps the computed size before alignment, while the timeline uses the
            // aligned size; a grabbed frame that differs from outputSize is later center-cropped
            // back to it.
            size = VideoUtils.computeSize(size[0], size[1], false, false);
            Size outputSize = new Size(size[0], size[1]);
            size = VideoUtils.alignSize(size);
            // 构建离屏流程
            NvsVideoResolution videoEditRes = new NvsVideoResolution();
            videoEditRes.imageWidth = size[0];
            videoEditRes.imageHeight = size[1];
            videoEditRes.imagePAR = new NvsRational(1, 1);
            // The timeline runs at 30 frames per second with 44100 Hz stereo audio.
            NvsRational videoFps = new NvsRational(30, 1);
            NvsAudioResolution audioEditRes = new NvsAudioResolution();
            audioEditRes.sampleRate = 44100;
            audioEditRes.channelCount = 2;
            TimelineManager manager = TimelineManager.INSTANCE;
            NvsTimeline timeline = manager.createTimeline("grab", context, videoEditRes, videoFps, audioEditRes);
            NvsVideoTrack videoTrack = timeline.appendVideoTrack();
            videoTrack.appendClip(path);
            // The entry carries its own release task for this path, which ImageGrabCallback
            // schedules after each delivery.
            entry = owner.new TimelineEntry(context, timeline, outputSize, new ReleaseTimelineTask(owner, path));
            owner.entries.put(path, entry);
        }

        NvsStreamingContext streamingContext = entry.context;
        NvsTimeline timeline = entry.timeline;
        ImageGrabCallback grabCallback = new ImageGrabCallback(owner, entry.size, result, latch, path, entry);

        // The grabber callback is set on the entry's context before every grab, replacing the
        // previous one, so the next arriving frame fills this call's result and latch.
        streamingContext.setImageGrabberCallback(grabCallback);
        // Clamps the time to the range from 0 to the duration minus one; for example, with a
        // duration of 100000, a time of 250000 becomes 99999 and a time of -5 becomes 0.
        long grabTime = Math.max(0L, Math.min(timeMs, timeline.getDuration() - 1L));
        // one frame at 30 fps, in microseconds
        long alignTime = grabTime % 33333L;
        // For example, 66666 gives a remainder of 0 and is aligned, while 50000 gives 16667 and is
        // logged. The grab still goes ahead at the unaligned time.
        if (alignTime != 0) {
            String error = new StringBuilder().append("grabTime = ").append(grabTime).append("、 alignTime = ").append(alignTime).toString();
            AppLog.error("findFrameError", error);
        }
        // The grab returns at once, and the frame arrives later in onImageGrabbedArrived.
        streamingContext.grabImageFromTimelineAsync(timeline, grabTime, new NvsRational(1, 1), 72);
    }

    public GrabTask(TimelineFrameGrabber owner, String path, AtomicReference result, CountDownLatch latch, long time) {
        this.owner = owner;
        this.path = path;
        this.result = result;
        this.latch = latch;
        this.timeMs = time;
    }
}
