package app.tracking.attach.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPageStage;

import java.util.EnumMap;
import java.util.Map;

/**
 * Moves every container from the state it had when the stage animation started towards its state
 * for the target stage, by the animation's fraction: height and alpha, both linear.
 */
public final class StageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AttachAnimationController controller;
    public final TrackingAttachPageStage stage;

    public StageUpdateListener(AttachAnimationController controller, TrackingAttachPageStage stage) {
        this.controller = controller;
        this.stage = stage;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        for (Map.Entry<View, EnumMap<TrackingAttachPageStage, AnimateInfo>> entry : controller.stageInfos.entrySet()) {
            View view = entry.getKey();
            AnimateInfo target = entry.getValue().get(stage);
            AnimateInfo start = controller.initialInfos.get(view);
            // A container without a state for this stage, or without a start state, stays as it is.
            if (target == null || start == null) {
                continue;
            }
            AnimateInfo current = new AnimateInfo(
                    Math.round(start.height + (target.height - start.height) * fraction),
                    start.alpha + (target.alpha - start.alpha) * fraction);
            controller.currentInfos.put(view, current);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = current.height;
                view.setLayoutParams(params);
            }
            view.setAlpha(current.alpha);
        }
    }
}
