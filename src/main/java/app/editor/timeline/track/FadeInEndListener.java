/*
 * When the first picture-in-picture animation ends, clears inAnimator and starts a second 300 ms
 * animator from 0 to 1 whose frames set the alpha of every item in both lists and whose end
 * restores full alpha.
 */
package app.editor.timeline.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import app.util.StringHelpers;

import java.util.List;

public class FadeInEndListener extends AnimatorListenerAdapter {
    public final PicInPicState state;
    public final List pipItems; //画中画图片列表
    public final List pipItemsTarget; //画中画图片目标列表

    public FadeInEndListener(PicInPicState state, List pipItems, List pipItemsTarget) {
        this.state = state;
        this.pipItems = pipItems;
        this.pipItemsTarget = pipItemsTarget;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        state.inAnimator = null; //第一段动画结束

        //透明度从0到1的第二段动画
        state.targetAlpha = 0.0f;
        // targetAlpha has just been reset to 0, matching the first value of this animator.
        state.outAnimator = new ValueAnimator();
        StringHelpers.prepareAnimator(state.outAnimator);
        state.outAnimator.setDuration(300);
        state.outAnimator.setFloatValues(0, 1);
        // The lists are passed in the target-first order that both listener constructors expect.
        state.outAnimator.addUpdateListener(
                new PicInPicAlphaUpdater(state, pipItemsTarget, pipItems)
        );
        state.outAnimator.addListener(
                new PicInPicAlphaResetListener(state, pipItemsTarget, pipItems)
        );
        state.outAnimator.start(); //开始
    }
}
