/*
 * Resets the beauty effects of the current clip to their defaults when that clip is a Video. Each
 * bean in the controller's list has its effect applied at its default ratio, and the active bean's
 * effect is also pushed to the layer. The presenter is then told through confirmBeautyAll. Any
 * other clip, or none, only records the click.
 */
package app.video.beauty;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListBean;

import app.video.edit.action.VideoEditPresenter;
import app.video.effect.model.MsBeautyEffect;

import kotlin.jvm.internal.Intrinsics;

public final class BeautyApplyListener implements View.OnClickListener {

    public final BeautyMenu owner;

    @Override
    public final void onClick(View view) {

        Intrinsics.checkNotNullParameter(owner, "this$0");
        BeautyController controller = owner.controller;

        VideoEditPresenter mInstruction = controller.instruction;
        Clip currentClip = mInstruction.getCurrentClip();

        Video video = currentClip instanceof Video ? (Video) currentClip : null;
        if (video != null) {
            Iterable beautyList = controller.beautyList;
            if (beautyList != null) {
                for (Object obj2 : beautyList) {
                    BeautyListBean bean = (BeautyListBean) obj2;

                    MsBeautyEffect beautyEffect = bean.getBeautyEffect();
                    // A bean without an effect throws here, stopping the loop before
                    // confirmBeautyAll is reached.
                    Intrinsics.checkNotNull(beautyEffect);
                    // False is the flag the seek listener passes except when a drag ends.
                    controller.applyEffect(beautyEffect, video, beautyEffect.getDefaultRatio(), false);
                    if (bean.isActive()) {
                        // Only the active bean refreshes the layer, after its effect has been
                        // reset.
                        controller.layer.updateEffect(beautyEffect, currentClip);
                    }
                }
            }
            BackgroundInstructionKt.confirmBeautyAll(controller.instruction);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public BeautyApplyListener(BeautyMenu owner) {
        this.owner = owner;
    }
}
