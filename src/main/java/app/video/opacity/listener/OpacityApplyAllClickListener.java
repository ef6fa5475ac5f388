/*
 * Copies the current clip's opacity at the playback position to every presenter reachable from the
 * layer's instruction, running each change through that presenter's sync manager. It then logs an
 * analytics event carrying the seek bar value, shows a confirmation toast and disables the tool
 * view.
 */
package app.video.opacity.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.opacity.ApplyAllOpacityAction;
import com.eltator.vanilla.activity.video.menu.layer.opacity.OpacityLayer;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

import app.core.VideoUtils;
import app.stat.event.EventReports;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;

import java.util.HashMap;
import java.util.Iterator;

public final class OpacityApplyAllClickListener implements View.OnClickListener {
    public final OpacityLayer layer;

    public OpacityApplyAllClickListener(OpacityLayer opacityLayer) {
        this.layer = opacityLayer;
    }

    @Override
    public final void onClick(View view) {
        OpacityLayer opacityLayer = this.layer;
        long position = opacityLayer.mInstruction.getPlaybackPosition();
        Video clip = (Video) opacityLayer.mInstruction.getCurrentClip();
        // With no current clip nothing is applied, but the click is still reported.
        if (clip == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The opacity is read at the playback position and also stored on the layer before being
        // applied.
        opacityLayer.opacity = clip.getAdjustOpacity(position);
        VideoEditPresenter instruction = opacityLayer.getInstruction();
        float opacity = opacityLayer.opacity;
        // Applies the current clip's opacity to every clip of the instruction
        Iterator iterator = StringHelpers.implsIterator(instruction, "<this>", "impls");
        while (iterator.hasNext()) {
            VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
            // Each presenter gets its own action, built with the same captured opacity.
            impl.getSyncManager().runSynced(new ApplyAllOpacityAction(impl, opacity));
        }
        EventReports.Companion events = EventReports.events;
        // The seek bar's float progress is truncated to int before being logged.
        int progress = (int) opacityLayer.seekBar.getProgress();
        HashMap map = new HashMap<>();
        map.put("channel", progress);
        TrackerHub.trackEvent("Diaph_All", map);
        VideoUtils.showInfoToast(opacityLayer.getContext(), opacityLayer.getContext().getString(2131820604));
        ToolView toolView = opacityLayer.toolView;
        if (toolView != null) {
            // Left disabled after applying until something enables it again.
            toolView.setEnabled(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
