/*
 * Adds or removes a key frame on the owner's current clip when clicked, choosing by the key frame
 * view's add mode, then refreshes that view and the owner's selection.
 */
package app.video.keyframe.overlay;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;

import app.video.util.VideoUtils;

public final class KeyFrameAddClickListener implements View.OnClickListener {
    public final OverlayLayer owner;

    public KeyFrameAddClickListener(OverlayLayer overlayLayer) {
        this.owner = overlayLayer;
    }

    @Override
    public final void onClick(View it) {
        Video currentClip = (Video) this.owner.mInstruction.getCurrentClip();
        if (currentClip != null) {
            if (!this.owner.keyFrameView.isAddMode()) {
                VideoUtils.removeKeyFrame(this.owner.mInstruction, currentClip);
            } else {
                VideoUtils.addKeyFrame(this.owner.mInstruction, currentClip);
            }
            // Checked after the edit, so the key frame view reflects the clip's changed key
            // frames.
            this.owner.keyFrameView.checkKeyFrameState(this.owner.mInstruction);
            this.owner.refreshSelection();
        }
        // Reported even when there is no current clip.
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
