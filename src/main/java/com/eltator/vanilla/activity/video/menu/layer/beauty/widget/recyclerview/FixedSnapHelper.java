/*
 * Base fling listener for the snap helpers. It holds the RecyclerView it is attached to and a
 * scroll listener, and its onFling returns false, so RecyclerView performs its normal fling.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FixedSnapHelper extends RecyclerView.OnFlingListener {

    public RecyclerView recyclerView;

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return false;
    }

    // Tracks whether the list has scrolled since it last became idle.
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public boolean hasScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The flag is cleared only on SCROLL_STATE_IDLE, so dragging and the settling that
            // follows count as a single scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                hasScrolled = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                hasScrolled = true;
            }
        }
    };

}
