/*
 * Implements the hold-to-compare button for beauty effects. On press, for every bean that has an
 * effect, it stores the controller's current value and the default ratio in the controller's
 * shared listeners list, then applies the defaults. On release it reapplies the stored values and
 * empties the list. The base class calls onRelease only after a registered press, so each release
 * pairs with one press.
 */
package app.video.beauty;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListBean;

import app.video.edit.action.VideoEditPresenter;
import app.video.effect.model.MsBeautyEffect;


import java.util.Iterator;

public final class BeautyCompareTouchListener extends BeautyTouchListener {
    public final BeautyMenu owner;

    public BeautyCompareTouchListener(BeautyMenu beautyMenuLayer) {
        this.owner = beautyMenuLayer;
    }

    // Restores the values saved on press
    @Override
    public void onRelease() {
        BeautyController controller = owner.controller;
        for (BeautyCompareCache next : controller.listeners) {
            controller.applyEffect(next.beautyEffect, next.video, next.beforeComparePercent, false);
        }
        // Emptying the list keeps the next press from appending to old snapshots and restoring
        // stale values.
        controller.listeners.clear();
    }

    // Saves the current values and applies each effect's default ratio while pressed
    @Override
    public void onPress() {
        BeautyController controller = owner.controller;

        VideoEditPresenter mInstruction = controller.instruction;
        Clip currentClip = mInstruction.getCurrentClip();

        Video video = currentClip instanceof Video ? (Video) currentClip : null;
        // With no Video clip nothing is cached, so the release loop has nothing to restore.
        if (video != null) {
            Iterator it = controller.beautyList.iterator();
            while (it.hasNext()) {
                MsBeautyEffect beautyEffect = ((BeautyListBean) it.next()).getBeautyEffect();
                if (beautyEffect != null) {
                    BeautyCompareCache beautyCompareCache = new BeautyCompareCache(video, beautyEffect, controller.effectValue(video, beautyEffect), beautyEffect.getDefaultRatio());
                    controller.listeners.add(beautyCompareCache);
                }
            }
            for (BeautyCompareCache next : controller.listeners) {
                controller.applyEffect(next.beautyEffect, next.video, next.afterComparePercent, false);
            }
        }
    }
}
