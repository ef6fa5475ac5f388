/*
 * At the end of its animation, steps the drawer phase in the shared DrawerState and then nulls
 * openAnimator there.
 */
package app.editor.timeline.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

//关闭动画结束监听器
public class CloseAnimEndListener extends AnimatorListenerAdapter {
    public final DrawerState state; //抽屉状态

    //构造函数，初始化状态
    public CloseAnimEndListener(DrawerState state) {
        this.state = state;
    }

    //动画完成
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Phase 1 becomes 0, phase 2 becomes 3, and any other phase is left unchanged.
        switch (state.phase) {
            case 1: state.phase = 0; break;
            case 2: state.phase = 3; break;
        }

        //无打开动画
        state.openAnimator = null;
    }
}
