/*
 * Global-layout callback that keeps a dialog's content above the soft keyboard. On the first
 * layout it stores the window's visible height in KeyboardLayoutState as a baseline. When the
 * visible height shrinks, it scrolls the container up by the overflow, and when the height returns
 * to the baseline it scrolls back to the top.
 */
package app.material.unlock;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.core.VideoUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * 键盘占屏的（焦点进入）状态变更
 * 通过计算键盘高度，展示隐藏不同情况下的弹窗位置，来实现
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardLayoutState panel;
    public final View contentView;
    public final View scrollView;

    public KeyboardLayoutListener(KeyboardLayoutState keyboardLayoutState, View view, View view2) {
        panel = keyboardLayoutState;
        contentView = view;
        scrollView = view2;
    }

    @Override
    public final void onGlobalLayout() {
        KeyboardLayoutState keyboardLayoutState = panel;
        View view = contentView;
        View view2 = scrollView;
        Intrinsics.checkNotNullParameter(keyboardLayoutState, "");
        Intrinsics.checkNotNullParameter(view, "$contentView");
        Intrinsics.checkNotNullParameter(view2, "");
        Rect rect = new Rect();
        keyboardLayoutState.mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // The first layout only records the baseline visible height; no scrolling happens then.
        if (keyboardLayoutState.mPreKeyboardHeight == 0) {
            keyboardLayoutState.mPreKeyboardHeight = height;
        } else {
            int[] iArr = new int[2];
            iArr[0] = 0;
            iArr[1] = 0;
            // Fills iArr[1] with the content view's top y in window coordinates.
            view.getLocationInWindow(iArr);
            if (keyboardLayoutState.mPreKeyboardHeight != height) {
                if (keyboardLayoutState.mInitTop == 0) {
                    keyboardLayoutState.mInitTop = iArr[1];
                }
                // For example, a screen of 2000 with a baseline of 1900 and a visible height of
                // 1100 gives 1200.
                int preKeyboardHeight = VideoUtils.getScreenHeight(keyboardLayoutState.mActivity)
                        - keyboardLayoutState.mPreKeyboardHeight + height;//内容区域高
                if (iArr[1] + view.getHeight() > preKeyboardHeight) {//内容区域底部低于键盘顶部时,把内容区域顶到键盘上面
                    // With a content top of 800 and a height of 600 the bottom is 1400, so the
                    // offset becomes 200. When there is no overflow, the previous offset is
                    // reused, and it starts at 0.
                    keyboardLayoutState.mScrollOffset = (iArr[1] + view.getHeight()) - preKeyboardHeight;
                }
                // A ScrollView gets an animated scroll; any other view jumps straight to the
                // offset.
                if (!(view2 instanceof ScrollView)) {
                    view2.scrollTo(0, keyboardLayoutState.mScrollOffset);
                } else {
                    ((ScrollView) view2).smoothScrollTo(0, keyboardLayoutState.mScrollOffset);
                }
            } else if (!(view2 instanceof ScrollView)) {
                view2.scrollTo(0, 0);
            } else {
                ((ScrollView) view2).smoothScrollTo(0, 0);
            }
        }
    }
}
