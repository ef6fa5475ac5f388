/*
 * Runs the recycler list's layout animation, posted by the animator once the icon animation ends.
 */
package app.home.draft;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutAnimRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final MainActivityAnimator animator;

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        MainActivityAnimator animator = this.animator;
        // The listener is attached before starting so it sees the animation's start and end,
        // clearing and then restoring the animator's visible flag.
        recyclerView.setLayoutAnimationListener(animator.iconAnimListener);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.startLayoutAnimation();
    }

    public LayoutAnimRunnable(RecyclerView recyclerView, MainActivityAnimator animator) {
        this.recyclerView = recyclerView;
        this.animator = animator;
    }
}
