/*
 * Returns the size array for a media path by calling TimelineBuilder.getVideoSizeOnMain after
 * rejecting a null path. The array comes back exactly as that method returns it.
 */
package app.provider;

import app.video.bridge.SizeProvider;
import app.video.timeline.build.TimelineBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class VideoSizeProvider implements SizeProvider {
    @Override
    public int[] getVideoSize(String str) {
        Intrinsics.checkNotNullParameter(str, "path");
        return TimelineBuilder.getVideoSizeOnMain(str);
    }
}
