/*
 * Tracking callback that ties one named layer, a 3D tracking item and its tracking clip to the
 * fragment's instruction. Both paths first remove the named layer. They then update the tracking
 * clip's time against the 3D item's origin clip id. clear() then steps the op history back with
 * prev(true), while bindInput() pushes the 3D item's position to the playback controller.
 */
package adjust.preview.listeners;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment;

import app.video.util.VideoUtils;
import app.tracking.TrackingCallback;
import app.tracking.TrackingRequest;

public final class TrackingItemCallback implements TrackingCallback {
    public final ITrackingItem trackingItem;
    public final TrackingAdjustPreviewFragment fragment;
    public final String name;
    public final AbsTracking3DItem item3D;

    public TrackingItemCallback(TrackingAdjustPreviewFragment fragment, String name, AbsTracking3DItem item3D, ITrackingItem trackingItem) {
        this.fragment = fragment;
        this.name = name;
        this.item3D = item3D;
        this.trackingItem = trackingItem;
    }

    @Override
    public void clear() {
        VideoUtils.removeLayer(this.fragment.getInstruction(), this.name);
        // The cast needs the tracking item to be a Clip, or it throws ClassCastException.
        this.fragment.getInstruction().opManager.changeTrackingClipTime((Clip) this.trackingItem, this.item3D.getOriginClip().getId());
        this.fragment.getInstruction().opManager.prev(true);
    }

    @Override
    public void bindInput(TrackingRequest request) {
        VideoUtils.removeLayer(this.fragment.getInstruction(), this.name);
        // Here the position is applied before the clip time change, the reverse of the order in
        // clear().
        this.fragment.getInstruction().getPlaybackController().changeTracking3DItemPosition(this.item3D);
        this.fragment.getInstruction().opManager.changeTrackingClipTime((Clip) this.trackingItem, this.item3D.getOriginClip().getId());
    }
}
