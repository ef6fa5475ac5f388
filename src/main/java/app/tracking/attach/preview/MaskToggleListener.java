/*
 * Handles the play tap on the mask caption by toggling the fragment's video texture view. The play
 * icon is then set from the boolean that toggle returns, so the icon follows the view's new state
 * rather than keeping its own copy.
 */
package app.tracking.attach.preview;

import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewFragment;

public final class MaskToggleListener implements MaskCaptionView.PlayListener {

    public final TrackingAttachPreviewFragment fragment;

    public MaskToggleListener(TrackingAttachPreviewFragment trackingAttachPreviewFragment) {
        this.fragment = trackingAttachPreviewFragment;
    }

    @Override
    public void onPlay() {
        boolean triggle = fragment.getVideoTextureView().triggle();
        TrackingAttachPreviewFragment trackingAttachPreviewFragment = fragment;
        // Drawable resources for the toggled and untoggled mask icon
        trackingAttachPreviewFragment.getPlayIcon().setImageResource(triggle ? 2131231264 : 2131231271);
    }
}
