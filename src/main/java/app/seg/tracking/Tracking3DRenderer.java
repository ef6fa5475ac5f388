package app.seg.tracking;

import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.meicam.sdk.NvsCustomVideoFx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The effect on a tracked clip that draws the 3D items (stickers, captions, pictures) following
 * the tracked object. It keeps the tracking clip, its items and the effect that decodes each
 * item's frames; a subclass does the drawing.
 */
public abstract class Tracking3DRenderer implements NvsCustomVideoFx.Renderer {

    protected final List<ITrackingItem> trackingItems = new ArrayList<>();
    protected final List<AbsTracking3DItem> items = new ArrayList<>();
    /** The decoding effect of each item, by the item's id. */
    protected final Map<String, NvsCustomVideoFx.Renderer> decoders = new HashMap<>();

    public synchronized void addTrackingItem(ITrackingItem item) {
        if (!trackingItems.contains(item)) {
            trackingItems.add(item);
        }
    }

    /** Adds an item (an item already held is not added twice). */
    public synchronized void add3DItem(AbsTracking3DItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public synchronized void remove3DItem(AbsTracking3DItem item) {
        items.remove(item);
        decoders.remove(item.getId());
    }

    /** A copy of the items, so callers may change the renderer while they walk it. */
    public synchronized List<AbsTracking3DItem> getTracking3DItems() {
        return new ArrayList<>(items);
    }

    /** Draws the item from now on, with its frames from the given decoding effect. */
    public synchronized void render3DItem(AbsTracking3DItem item, NvsCustomVideoFx.Renderer decoder) {
        add3DItem(item);
        decoders.put(item.getId(), decoder);
    }
}
