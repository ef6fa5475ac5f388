package mask.render;

import com.meicam.sdk.NvsCustomVideoFx;

import recognize.mask.RecognizeTrack;

/**
 * The frame a mask effect is rendering: its input and output textures and the media times whose
 * masks are needed. times[0] is the current frame; the following entries are the next frames,
 * which the loaders only prefetch. Times are aligned to the 30 fps mask grid (33333 us per frame),
 * as the mask pages are stored.
 */
public class FrameTimeState {
    /** One frame at 30 fps, in microseconds. */
    public static final long FRAME_US = 33333L;
    /** The current frame and the two after it. */
    public static final int FRAME_COUNT = 3;

    public volatile RecognizeTrack clip;
    public final long[] times = new long[FRAME_COUNT];
    private NvsCustomVideoFx.VideoFrame inputFrame;
    private NvsCustomVideoFx.VideoFrame outputFrame;

    public void bindClip(RecognizeTrack clip) {
        this.clip = clip;
    }

    public void setClip(RecognizeTrack clip) {
        bindClip(clip);
    }

    /**
     * Takes the frames of this render call and aligns its media time down to the mask grid: 100000
     * gives 99999, then 133332 and 166665 for the prefetched frames.
     */
    public void updateTimes(NvsCustomVideoFx.RenderContext context) {
        inputFrame = context.inputVideoFrame;
        outputFrame = context.outputVideoFrame;
        long aligned = context.mediaStreamTime / FRAME_US * FRAME_US;
        for (int i = 0; i < times.length; i++) {
            times[i] = aligned + i * FRAME_US;
        }
    }

    public NvsCustomVideoFx.VideoFrame getInputFrame() {
        return inputFrame;
    }

    public NvsCustomVideoFx.VideoFrame getOutputFrame() {
        return outputFrame;
    }

    /** The frame being drawn, i.e. the output. */
    public NvsCustomVideoFx.VideoFrame getFrame() {
        return outputFrame;
    }
}
