/*
 * Copies the current video's adjustments to the rest of the project, reports the applied values,
 * then disables the right tool and shows a hint toast.
 */
package adjust;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustLayer;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

import app.video.util.VideoUtils;
import app.track.impl.TrackerHub;
import app.video.util.VideoUtilsKt;

import java.util.Map;

public final class ApplyAllClickListener implements View.OnClickListener {
    public final AdjustLayer layer;

    public ApplyAllClickListener(AdjustLayer adjustLayer) {
        this.layer = adjustLayer;
    }

    @Override
    public final void onClick(View v) {
        AdjustLayer layer = this.layer;
        Clip clip = layer.mInstruction.getCurrentClip();
        // For any clip that is not a Video, nothing is applied or tracked, but the tool is still
        // disabled and the toast is still shown.
        if (clip instanceof Video) {
            Video video = (Video) clip;
            VideoUtils.applyAllAdjusts(layer.mInstruction, video);
            AdjustArgs adjustArgs = layer.collectAdjustArgs();
            // The analytics event is skipped when the layer has no arguments to report.
            if (adjustArgs != null) {
                TrackerHub tracker = TrackerHub.INSTANCE;
                Map params = VideoUtilsKt.toFilterParamMap(adjustArgs);
                tracker.trackValues("Adjust_All", params);
            }
        }
        // EnableToolViewTask switches this same tool back on.
        ToolView toolView = layer.rightTool;
        if (toolView != null) {
            toolView.setEnabled(false);
        }

        VideoUtils.showToast(layer.getContext(), layer.getContext().getString(R.string.applyall_hint));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
