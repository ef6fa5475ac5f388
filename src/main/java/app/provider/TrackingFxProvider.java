/*
 * Creates tracking renderers for TrackingProvider: getTrackingData wraps the tracking item in a
 * new TrackingDepthRenderer, and getClipTracking returns a new TrackingPanoramaFx.
 */
package app.provider;

import app.seg.tracking.Sticker3DRenderer;
import app.seg.tracking.Tracking3DRenderer;
import app.service.TrackingProvider;
import app.tracking.depth.TrackingDepthRenderer;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.activity.video.fx.TrackingPanoramaFx;
import kotlin.jvm.internal.Intrinsics;

public final class TrackingFxProvider implements TrackingProvider {
    @Override
    public Tracking3DRenderer getTrackingData(ITrackingItem video) {
        Intrinsics.checkNotNullParameter(video, "video");
        return new TrackingDepthRenderer(video);
    }

    @Override
    public Sticker3DRenderer getClipTracking(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        // The video argument is only null-checked. TrackingPanoramaFx is built without it, so its
        // construction does not depend on which clip is passed.
        return new TrackingPanoramaFx();
    }
}
