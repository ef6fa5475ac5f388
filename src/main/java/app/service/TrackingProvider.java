/*
 * Declares lookups that give a Tracking3DRenderer for an ITrackingItem and a Sticker3DRenderer for
 * a Video clip, with a singleton holder that keeps the implementation in a ValueHolder and has no
 * get method of its own.
 */
package app.service;

import app.dex.Holder;
import app.dex.ValueHolder;
import app.seg.tracking.Sticker3DRenderer;
import app.seg.tracking.Tracking3DRenderer;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

public interface TrackingProvider {

    TrackingProviderHolder instance = TrackingProviderHolder.INSTANCE;

    Tracking3DRenderer getTrackingData(ITrackingItem trackingItem);

    Sticker3DRenderer getClipTracking(Video clip);

    final class TrackingProviderHolder implements Holder<TrackingProvider> {

        public static final TrackingProviderHolder INSTANCE = new TrackingProviderHolder();

        public final ValueHolder<TrackingProvider> provider = new ValueHolder<>(TrackingProvider.class);
    }
}
