package app.video.replace;

/**
 * Mutable holder of a recognized piece of text with its start and end time.
 */
public class ClipTiming {
    public long start;
    public long end;
    public String text;

    public ClipTiming(long start, long end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
