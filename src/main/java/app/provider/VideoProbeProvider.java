/*
 * Answers VideoProbe queries by delegating to TimelineBuilder: aligned box size, plus the duration
 * and pixel size of a video path.
 */
package app.provider;

import app.recognize.spi.VideoProbe;
import app.video.timeline.build.TimelineBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class VideoProbeProvider implements VideoProbe {
    @Override
    public int[] computeBox(int width, int height, boolean forEditTimeline) {
        // Width and height are aligned by TimelineBuilder.computeSize, which also decides
        // the result's content and length.
        int[] alignWidthAndHeight = TimelineBuilder.computeSize(width, height, forEditTimeline);
        // A null array from computeSize throws here rather than being returned to the caller.
        Intrinsics.checkNotNullExpressionValue(alignWidthAndHeight, "alignWidthAndHeight(width, height, forEditTimeline)");
        return alignWidthAndHeight;
    }

    @Override
    public long getDuration(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return TimelineBuilder.getVideoDurationOnMain(path);
    }

    @Override
    public int[] getVideoSize(String path) {
        // Unlike getDuration, this method passes the path to TimelineBuilder without a null check,
        // so a null path is handled by getVideoSizeOnMain.
        return TimelineBuilder.getVideoSizeOnMain(path);
    }
}
