/*
 * Toggles a keyframe on the current video at the playhead, depending on the left tool's mode, then
 * refreshes the keyframe button and the values shown for the selected setting.
 */
package adjust;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustLayer;

import app.video.util.VideoUtils;

public final class KeyFrameClickListener implements View.OnClickListener {
    public final AdjustLayer layer;

    public KeyFrameClickListener(AdjustLayer adjustLayer) {
        this.layer = adjustLayer;
    }

    @Override
    public final void onClick(View v) {
        AdjustLayer layer = this.layer;
        Video video = (Video) layer.mInstruction.getCurrentClip();
        // With no current clip, only the click is reported.
        if (video != null) {

            if (!layer.leftTool.isAddMode()) {
                VideoUtils.removeKeyFrame(layer.mInstruction, video);
            } else {
                VideoUtils.addKeyFrame(layer.mInstruction, video);
            }

            // The left tool re-reads the keyframe state only after the add or remove, so its mode
            // reflects the new state.
            layer.leftTool.checkKeyFrameState(layer.mInstruction);
            layer.updateForBean(layer.selectedBean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
