/*
 * Adds a scroll listener to a linear snap helper that reports which adapter position ends up
 * snapped once a scroll settles. onScrolled records that the list moved. When the state returns to
 * idle after movement, onScrollStateChanged first checks that recyclerView2 has no snap distance
 * left. It then finds the snap view of the list that scrolled and passes the previous and new
 * positions to listener, storing the new one in lastPosition. scrollListener2 acts only once it
 * has been added to a RecyclerView.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

public final class AutoSelectedLinearSnapHelper extends FixedLinearSnapHelper {

    public SnapPositionListener listener;
    public RecyclerView recyclerView2;
    /**
     * Holds NO_POSITION until the first report, so the first callback's fromPosition is
     * NO_POSITION.
     */
    public int lastPosition = RecyclerView.NO_POSITION;

    @NonNull
    public final RecyclerView.OnScrollListener scrollListener2 = new RecyclerView.OnScrollListener() {
        private boolean scrolled = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            AppLog. infoAll("AutoSelectedLinearSnapHelper", "onScrollStateChanged = " + newState);
            // State 0 is SCROLL_STATE_IDLE. An idle change with no movement before it reports
            // nothing.
            if (newState == 0 && this.scrolled == true) {
                this.scrolled = false;
                // true while the attached view still has distance left to its snap target
                boolean canSnap = false;
                final RecyclerView attachedView = AutoSelectedLinearSnapHelper.this.recyclerView2;
                if (attachedView != null) {
                    final RecyclerView.LayoutManager attachedLayoutManager = attachedView.getLayoutManager();
                    if (attachedLayoutManager != null) {
                        final View attachedSnapView = findSnapView(attachedLayoutManager);
                        if (attachedSnapView != null) {
                            final int[] distances = calculateDistanceToFinalSnap(attachedLayoutManager, attachedSnapView);
                            canSnap = distances[0] != 0 || distances[1] != 0;
                        }
                    }
                }
                // Distance left to the snap point means the list has not settled. Since the flag
                // is already cleared, a report now waits for further movement and a later idle
                // state.
                if (canSnap == true) {
                    return;
                }

                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                View snapView = findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }

                final int currentPosition = layoutManager.getPosition(snapView);
                // An unchanged position produces no callback; for example, a scroll that settles
                // back on item 4 while lastPosition is 4.
                if (currentPosition != RecyclerView.NO_POSITION && lastPosition != currentPosition) {
                    if (listener != null) {
                        listener.onSnapPositionChanged(lastPosition, currentPosition);
                    }
                    lastPosition = currentPosition;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx != 0 || dy != 0) {
                this.scrolled = true;
            }
        }
    };

    public interface SnapPositionListener {

        void onSnapPositionChanged(int fromPosition, int toPosition);
    }

}
