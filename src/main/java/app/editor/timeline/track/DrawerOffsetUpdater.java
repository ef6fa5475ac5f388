/*
 * Writes the drawer's horizontal offset, state.offsetX, for each frame of a 0-to-1 animator,
 * starting and ending at 0; it does not request a redraw.
 */
package app.editor.timeline.track;

import android.animation.ValueAnimator;

public class DrawerOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    // 开始、中间和结束偏移
    public final int from, middle, to;
    // 状态
    public final DrawerState state;

    // 构造函数
    public DrawerOffsetUpdater(
            DrawerState state,
            int from,
            int middle,
            int to
    ) {
        this.from = from;
        this.middle = middle;
        this.to = to;
        this.state = state;
    }

    // 动画更新
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Example with from 0, middle 100, to 50: 0.25 gives -50 here, 0.5 gives -50 in the other
        // branch, and 1 gives 0.
        if (value < 0.5f) {
            state.offsetX =
                    (int) ((from - middle) * value * 2.0f + 0.0f);
        } else {
            state.offsetX =
                    (int) ((value * 2.0f - 1.0f) * (to - from) + from - to);
        }
    }
}
