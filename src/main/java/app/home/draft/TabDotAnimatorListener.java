/*
 * Hides a bottom-bar tab's dot when its animation ends or is cancelled, unless the tab was
 * selected when the listener was made.
 */
package app.home.draft;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.eltator.vanilla.activity.main.AppBottomBar;

public final class TabDotAnimatorListener extends AnimatorListenerAdapter {
    public final boolean selected;
    public final AppBottomBar.TabItem tabItem;

    @Override
    public void onAnimationCancel(Animator animator) {
        // Handling cancel too leaves an unselected tab's dot hidden even when the animation is
        // interrupted.
        if (!this.selected) {
            View view = this.tabItem.getBinding().vTabDot;
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.selected) {
            View view = this.tabItem.getBinding().vTabDot;
            view.setVisibility(View.GONE);
        }
    }

    public TabDotAnimatorListener(boolean z, AppBottomBar.TabItem tabItem) {
        this.selected = z;
        this.tabItem = tabItem;
    }
}
