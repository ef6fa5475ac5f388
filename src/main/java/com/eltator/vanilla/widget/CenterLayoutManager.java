/*
 * Linear layout manager whose smooth scroll stops with the target item centred in the
 * RecyclerView, instead of just bringing the item into view. smoothScrollToPosition starts a
 * CenterSmoothScroller, and that scroller's calculateDtToFit returns the distance from the item's
 * centre to the box's centre.
 */
package com.eltator.vanilla.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built for each call, aimed at the requested position.
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        //返回：滚动的距离
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns the box centre minus the view centre and ignores snapPreference. For a box
            // of 0 to 1000 and a view of 100 to 300, that is 500 - 200 = 300, which moves the item
            // 300 pixels so it is centred. Integer division rounds down odd sizes.
            return ((boxEnd - boxStart) / 2 + boxStart) - ((viewEnd - viewStart) / 2 + viewStart);
        }
    }
}
