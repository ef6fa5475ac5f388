package app.video.replace;

/**
 * Mutable holder of a clip's start time, end time and id.
 */
public class ClipTiming {
    public long startTime;
    public long endTime;
    public String clipId;

    public ClipTiming(long startTime, long endTime, String clipId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.clipId = clipId;
    }
}
