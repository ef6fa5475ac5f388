/*
 * Click handler that tells the video effect pop layer to load its categories again, then reports
 * the click to the Sensors Data auto-track helper.
 */
package app.videoeffect.menu.pager;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.VideoEffectPopLayer;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEffectPopClickListener implements View.OnClickListener {
    public final VideoEffectPopLayer layer;

    public VideoEffectPopClickListener(VideoEffectPopLayer videoEffectPopLayer) {
        layer = videoEffectPopLayer;
    }

    @Override
    public final void onClick(View v) {
        VideoEffectPopLayer videoEffectPopLayer = this.layer;
        Intrinsics.checkNotNullParameter(videoEffectPopLayer, "this$0");
        // Loading runs before tracking, so if loadCategories throws, the click is never tracked.
        videoEffectPopLayer.loadCategories();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
