/*
 * Adds or removes a key frame, chosen by the key frame tool's add mode, on a resolved clip for
 * every presenter in the layer's instruction, then refreshes the tool state and the seek bar. A
 * presenter without a current clip falls back to its tracking pair's origin clip.
 */
package app.video.opacity.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.opacity.OpacityLayer;

import app.video.util.VideoUtils;
import app.video.edit.action.VideoEditPresenter;

public final class OpacityApplyClickListener implements View.OnClickListener {
    public final OpacityLayer layer;

    public OpacityApplyClickListener(OpacityLayer opacityLayer) {
        this.layer = opacityLayer;
    }

    @Override
    public final void onClick(View view) {
        // Stores the current clip on the layer; if it is null, no clip is edited.
        this.layer.video = (Video) this.layer.mInstruction.getCurrentClip();
        if (layer.video != null) {
            Iterable<VideoEditPresenter> impls = layer.getInstruction().asList();
            boolean allApplied = true;
            for (VideoEditPresenter impl : impls) {
                Video clip = (Video) impl.getCurrentClip();
                if (clip == null) {
                    clip = (Video) impl.getTrackingPair().second.getOriginClip();
                }
                // A clip that cannot be resolved stops the loop without refreshing the key frame state
                if (clip == null) {
                    // Presenters already edited keep their change, and later ones are skipped.
                    allApplied = false;
                    break;
                }
                if (!layer.keyFrameTool.isAddMode()) {
                    VideoUtils.removeKeyFrame(impl, clip);
                } else {
                    VideoUtils.addKeyFrame(impl, clip);
                }
            }
            // The refresh runs only when every presenter resolved a clip; an empty list also
            // counts as all applied.
            if (allApplied) {
                layer.keyFrameTool.checkKeyFrameState(layer.mInstruction);
                layer.updateSeekBar();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
