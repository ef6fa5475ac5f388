/*
 * Feeds seek bar changes into the beauty effect chosen in the controller. When the current clip is
 * a Video and the selected bean has an effect, the percent is applied to that clip and the bean's
 * name is noted on the layer. Otherwise the change is ignored.
 */
package app.video.beauty;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListBean;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.video.edit.action.VideoEditPresenter;
import app.ui.misc.seekbar.SeekListener;
import app.video.effect.model.MsBeautyEffect;

import kotlin.jvm.internal.Intrinsics;

public final class BeautySeekListener implements SeekListener {

    public final BeautyMenu owner;

    @Override
    public final void onSeekChanged(float position, float percent, SeekSource seekSource) {

        Intrinsics.checkNotNullParameter(this.owner, "this$0");

        BeautyController controller = owner.controller;
        // True only when the touch ends or is cancelled, so intermediate drag values go through
        // with false.
        boolean finished = seekSource == SeekSource.UP_OR_CANCAL;
        VideoEditPresenter mInstruction = controller.instruction;
        Clip currentClip = mInstruction.getCurrentClip();

        Video video = currentClip instanceof Video ? (Video) currentClip : null;
        if (video != null) {
            BeautyListBean beautyListBean = controller.currentBeauty;
            // A null selection or a bean without an effect leaves the clip untouched.
            MsBeautyEffect beautyEffect = beautyListBean == null ? null : beautyListBean.getBeautyEffect();
            if (beautyEffect != null) {
                controller.applyEffect(beautyEffect, video, percent, finished);
                BeautyListBean beautyListBean2 = controller.currentBeauty;
                if (beautyListBean2 != null) {
                    controller.layer.noteOptionByTarget(beautyListBean2.getName(), false);
                }
            }
        }
    }

    public BeautySeekListener(BeautyMenu owner) {
        this.owner = owner;
    }
}
