package app.tracking.depth;

import app.seg.tracking.Tracking3DRenderer;

import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.meicam.sdk.NvsCustomVideoFx;

/**
 * The 3D tracking effect of one tracked clip: each frame is handed, item by item in the order
 * the items were added, to the decoding effect that draws that item's frames. An item without a
 * decoding effect yet is skipped.
 */
public final class TrackingDepthRenderer extends Tracking3DRenderer {

    public TrackingDepthRenderer(ITrackingItem trackingItem) {
        addTrackingItem(trackingItem);
    }

    @Override
    public synchronized void onInit() {
        for (NvsCustomVideoFx.Renderer decoder : decoders.values()) {
            decoder.onInit();
        }
    }

    @Override
    public synchronized void onCleanup() {
        for (NvsCustomVideoFx.Renderer decoder : decoders.values()) {
            decoder.onCleanup();
        }
    }

    @Override
    public synchronized void onPreloadResources() {
        for (NvsCustomVideoFx.Renderer decoder : decoders.values()) {
            decoder.onPreloadResources();
        }
    }

    @Override
    public synchronized void onRender(NvsCustomVideoFx.RenderContext renderContext) {
        for (AbsTracking3DItem item : items) {
            NvsCustomVideoFx.Renderer decoder = decoders.get(item.getId());
            if (decoder != null) {
                decoder.onRender(renderContext);
            }
        }
    }
}
