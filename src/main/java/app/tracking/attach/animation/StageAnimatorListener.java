/*
 * Animator callback tied to one controller and one target stage; only its start callback does any
 * work. When the animation starts, it tells each height listener how the layer container's height
 * will change, from its recorded value to the stage's target. It then logs the from and to height
 * of each of the three containers under the "debugAnimation" tag and ends with a separator line.
 * It reads the controller's currentInfos and stageInfos and does not change them.
 */
package app.tracking.attach.animation;

import android.animation.Animator;
import android.view.View;

import app.log.AppLog;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPageStage;

import kotlin.collections.CollectionsKt;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class StageAnimatorListener implements Animator.AnimatorListener {
    public final AttachAnimationController controller;
    public final TrackingAttachPageStage stage;

    public StageAnimatorListener(AttachAnimationController controller, TrackingAttachPageStage stage) {
        this.controller = controller;
        this.stage = stage;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        AttachAnimationController controller = this.controller;
        TrackingAttachPageStage stage = this.stage;
        AnimateInfo fromInfo = controller.currentInfos.get(controller.layerContainer);
        EnumMap<TrackingAttachPageStage, AnimateInfo> stageMap = controller.stageInfos.get(controller.layerContainer);
        // If the layer has no entry for this stage, no listener is notified.
        AnimateInfo toInfo = stageMap == null ? null : stageMap.get(stage);
        if (toInfo != null) {
            // With no recorded current value (currentInfos starts empty), the target is used as
            // the start, so listeners receive equal heights such as (128, 128).
            if (fromInfo == null) {
                fromInfo = toInfo;
            }
            for (HeightChangeListener heightChangeListener : controller.listeners) {
                heightChangeListener.onHeightChange(fromInfo.height, toInfo.height);
            }
        }

        AttachAnimationController logController = this.controller;
        TrackingAttachPageStage logStage = this.stage;
        Objects.requireNonNull(logController);
        // Labels are matched to the three views by index, so both lists must keep the same order
        // and length.
        List labels = CollectionsKt.listOf(new String[]{"弹层高度", "实例高度", "控制高度"});
        Iterator iterator = CollectionsKt.listOf(new View[]{logController.layerContainer, logController.instanceContainer,
                logController.controlContainer}).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // The index can only be negative after an int overflow; this is the Kotlin
            // indexed-loop guard.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            View view = (View) next;
            String label = (String) labels.get(index);
            AnimateInfo currentInfo = logController.currentInfos.get(view);
            EnumMap<TrackingAttachPageStage, AnimateInfo> viewStages = logController.stageInfos.get(view);
            AnimateInfo targetInfo = viewStages == null ? null : viewStages.get(logStage);
            // This return ends the whole method, not just one loop step. For example, at Init the
            // layer line is logged, the instance has no entry, and nothing more is written, not
            // even the separator.
            if (targetInfo == null)
                return;
            // The current height prints as "null" when no value has been recorded for the view.
            AppLog.infoAll("debugAnimation", label + " from " + (currentInfo == null ? null : Integer.valueOf(currentInfo.height)) + " to " + targetInfo.height);
            index = nextIndex;
        }
        AppLog.infoAll("debugAnimation", "----------------------------------------------------");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
