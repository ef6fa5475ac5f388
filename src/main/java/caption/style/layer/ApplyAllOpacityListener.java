/*
 * Click handler for StickerOpacityLayer's apply-all button. It reads the current sticker's
 * opacity, stores it as lastOpacity, and runs an ApplyAllStickerOpacityAction through the sync
 * manager of each presenter that VideoUtils.iterateImpls yields. It then logs an event with the
 * seek bar position, shows a toast and disables the button. syncSeekBar or applyStickerOpacity
 * enable the button again once the opacity moves.
 */
package caption.style.layer;

import android.view.View;

import app.video.util.VideoUtils;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.activity.video.menu.layer.sticker.opacity.ApplyAllStickerOpacityAction;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

import java.util.HashMap;
import java.util.Iterator;

public final class ApplyAllOpacityListener implements View.OnClickListener {
    public final StickerOpacityLayer layer;

    public ApplyAllOpacityListener(StickerOpacityLayer stickerOpacityLayer) {
        this.layer = stickerOpacityLayer;
    }

    @Override
    public final void onClick(View view) {
        StickerOpacityLayer owner = layer;
        // The current clip must be a Sticker for this cast; lastOpacity is what syncSeekBar later
        // compares against.
        owner.lastOpacity = ((Sticker) owner.mInstruction.getCurrentClip()).getOpacity();
        VideoEditPresenter instruction = owner.getInstruction();
        float opacity = owner.lastOpacity;
        Iterator iterator = VideoUtils.iterateImpls(instruction, "<this>", "impls");
        while (iterator.hasNext()) {
            VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
            impl.getSyncManager().runSynced(new ApplyAllStickerOpacityAction(impl, opacity));
        }
        // The float position is truncated, so 42.9 is logged as 42.
        int progress = (int) owner.seekBar.getProgress();
        HashMap map = new HashMap();
        map.put("channel", progress);
        TrackerHub.INSTANCE.onEvent("Diaph_All", map);
        VideoUtils.showToast(owner.getContext(), owner.getContext().getString(2131820604));
        ToolView toolView = owner.toolView;
        // toolView is null inside an AdjustPreviewMenu, where no button is created.
        if (toolView != null) {
            toolView.setEnabled(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
