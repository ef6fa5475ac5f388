/*
 * Click handler for the key-frame button in the tracking adjust pop layer. Depending on the tool
 * view's mode it removes the key frame at the preview's current position or calls getOrAddKeyFrame
 * there, then invalidates the seek and touch views, refreshes the texture view and reapplies the
 * adjust record for the tracking item. Both paths end by syncing the layer's key frames and
 * passing the click to the Sensors Data tracking helper.
 */
package app.tracking.adjust;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.TrackingAdjustControlPopLayer;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustTextureView;

public final class TrackingAdjustClickListener implements View.OnClickListener {
    public final TrackingAdjustControlPopLayer layer;

    public TrackingAdjustClickListener(TrackingAdjustControlPopLayer trackingAdjustControlPopLayer) {
        this.layer = trackingAdjustControlPopLayer;
    }

    // Removes the key frame at the current position, or adds one when the tool is in add mode.
    @Override
    public final void onClick(View view) {
        TrackingAdjustControlPopLayer trackingAdjustControlPopLayer = this.layer;
        KeyFrameToolView keyFrameToolView = trackingAdjustControlPopLayer.keyFrameView;
        if (!keyFrameToolView.isAddMode()) {
            TrackingAdjustPreviewFragment trackingAdjustPreviewFragment = trackingAdjustControlPopLayer.previewFragment;
            if (trackingAdjustPreviewFragment != null) {
                // The position is read from the texture view at click time, so the change applies
                // wherever the preview currently stands.
                trackingAdjustPreviewFragment.getTrackingPresenter().removeKeyFrameAt(((TrackingAdjustTextureView) trackingAdjustPreviewFragment.getTextureView()).getCurrentPosition());
                trackingAdjustPreviewFragment.getSeekView().invalidate();
                trackingAdjustPreviewFragment.getTrackingTouchView2().invalidate();
                ((TrackingAdjustTextureView) trackingAdjustPreviewFragment.getTextureView()).refresh();
                // Reapplying the record after the edit keeps the tracking item in step with the
                // changed key frames.
                trackingAdjustPreviewFragment.applyAdjustRecord(trackingAdjustPreviewFragment.getTrackingItem());
            }
            // Only the remove path refreshes the key-frame button, and it does so even when there
            // is no preview fragment.
            trackingAdjustControlPopLayer.refreshKeyFrameButton();
        } else {
            TrackingAdjustPreviewFragment trackingAdjustPreviewFragment2 = trackingAdjustControlPopLayer.previewFragment;
            if (trackingAdjustPreviewFragment2 != null) {
                trackingAdjustPreviewFragment2.getTrackingPresenter().getOrAddKeyFrame(((TrackingAdjustTextureView) trackingAdjustPreviewFragment2.getTextureView()).getCurrentPosition());
                trackingAdjustPreviewFragment2.getSeekView().invalidate();
                trackingAdjustPreviewFragment2.getTrackingTouchView2().invalidate();
                ((TrackingAdjustTextureView) trackingAdjustPreviewFragment2.getTextureView()).refresh();
                trackingAdjustPreviewFragment2.applyAdjustRecord(trackingAdjustPreviewFragment2.getTrackingItem());
            }
        }
        trackingAdjustControlPopLayer.syncKeyFrame();
        // The tracking call runs on every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
