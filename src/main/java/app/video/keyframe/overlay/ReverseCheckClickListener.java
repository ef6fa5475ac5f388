/*
 * Toggles the owner's reverse check image when clicked, then reapplies the overlay.
 */
package app.video.keyframe.overlay;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class ReverseCheckClickListener implements View.OnClickListener {
    public final OverlayLayer owner;

    public ReverseCheckClickListener(OverlayLayer overlayLayer) {
        this.owner = overlayLayer;
    }

    @Override
    public final void onClick(View it) {
        ImageView reverseCheckView = this.owner.reverseCheckView;
        reverseCheckView.setSelected(!reverseCheckView.isSelected());
        // Called after the toggle, so the overlay is applied with the new selected state.
        this.owner.applyOverlay(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
