/*
 * Re-encodes the processor's temp file into its destination path when the convertor output needs
 * compressing. It reads the temp video's size and aligns it, then builds a 30 fps timeline of that
 * size with the temp file as its only clip. It stores that timeline on the processor, registers a
 * CompileListener and compiles the full duration into dstPath. Completion, failure and progress
 * then arrive through that listener.
 */
package g.p.k.i.c1.reverse;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;

import app.video.util.VideoUtils;
import app.video.effect.TimelineManager;
import app.video.timeline.build.TimelineBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Hashtable;

public final class CompileTimelineTask implements Runnable {
    public final ReverseProcessor processor;

    @Override
    public final void run() {
        ReverseProcessor processor = this.processor;
        int[] videoSize = TimelineBuilder.getVideoSizeOnMain(processor.tempPath);

        // A null size means the temp file's dimensions could not be read. The run then ends
        // through notifyFailed, which deletes the temp and destination files and releases the
        // processor.
        if (videoSize == null) {
            processor.notifyFailed();
        } else {

            int[] alignedSize = VideoUtils.alignSize(videoSize);
            String urlPath = processor.tempPath;
            int imageWidth = alignedSize[0];
            int imageHeight = alignedSize[1];
            NvsRational compileFps = new NvsRational(30, 1);
            Hashtable<String, Object> config = new Hashtable<>();
            config.put("fps", compileFps);
            // The bitrate is computed from the temp file and the aligned dimensions, not from the
            // source video.
            config.put("bitrate", VideoUtils.calcBitrate(urlPath, imageWidth, imageHeight));

            NvsStreamingContext context = processor.context;
            context.setCompileConfigurations(config);
            context.setCustomCompileVideoHeight(imageHeight);

            NvsVideoResolution videoResolution = new NvsVideoResolution();
            NvsAudioResolution audioResolution = new NvsAudioResolution();

            videoResolution.imageWidth = imageWidth;
            videoResolution.imageHeight = imageHeight;
            videoResolution.imagePAR = new NvsRational(1, 1);
            audioResolution.sampleRate = 44100;
            audioResolution.channelCount = 2;

            TimelineManager timelineManager = TimelineManager.INSTANCE;

            NvsStreamingContext nvsContext = processor.context;

            NvsTimeline createdTimeline = timelineManager.createTimeline("reverse", nvsContext, videoResolution, compileFps, audioResolution);
            // The timeline is stored before compiling so that ReleaseContextTask can release it
            // later.
            processor.timeline = createdTimeline;
            Intrinsics.checkNotNull(createdTimeline);
            createdTimeline.appendVideoTrack().appendClip(processor.tempPath);

            // The listener is registered before compileTimeline starts, so this compile's
            // completion and progress reach this processor.
            processor.context.setCompileCallback(processor.new CompileListener());
            NvsStreamingContext compileContext = processor.context;
            NvsTimeline timeline = processor.timeline;
            Intrinsics.checkNotNull(timeline);

            compileContext.compileTimeline(timeline, 0, timeline.getDuration(), processor.dstPath, 256, 2, 8192);
        }
    }

    public CompileTimelineTask(ReverseProcessor reverseProcessor) {
        this.processor = reverseProcessor;
    }
}
