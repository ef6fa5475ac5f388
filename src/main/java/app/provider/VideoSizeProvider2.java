package app.provider;

import app.recognize.spi.VideoProbe;
import app.video.timeline.build.TimelineBuilder;
import i.c_2;
import i.s.b.r_2;

@c_2
public final class VideoSizeProvider2 implements VideoProbe {
    @Override
    public int[] computeBox(int width, int height, boolean forEditTimeline) {
        // Width and height are aligned by TimelineBuilder.alignWidthAndHeight, which also decides
        // the result's content and length.
        int[] alignWidthAndHeight = TimelineBuilder.alignWidthAndHeight(width, height, forEditTimeline);
        r_2.d(alignWidthAndHeight, "alignWidthAndHeight(width, height, forEditTimeline)");
        return alignWidthAndHeight;
    }

    @Override
    public long getDuration(String path) {
        r_2.e(path, "path");
        return TimelineBuilder.getVideoDurationOnMain(path);
    }

    /**
     * Unlike getDuration, this passes path on to TimelineBuilder with no call before it.
     */
    @Override
    public int[] getVideoSize(String path) {
        return TimelineBuilder.getVideoSizeOnMain(path);
    }
}
