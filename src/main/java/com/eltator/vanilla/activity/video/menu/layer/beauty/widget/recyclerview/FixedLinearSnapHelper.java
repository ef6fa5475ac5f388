/*
 * Computes snap targets for a linear list. findSnapView picks the child at or nearest to the
 * middle of the scrolling axis, and calculateDistanceToFinalSnap gives the x and y offsets that
 * would center a child. OrientationHelper instances are created lazily and cached together with
 * the layout manager they were made for, so passing a different layout manager builds new helpers.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class FixedLinearSnapHelper extends FixedSnapHelper {

    @Nullable
    public OrientationHelper verticalHelper;

    @Nullable
    public OrientationHelper horizontalHelper;

    /**
     * Layout manager that the cached helpers were last built for.
     */
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Returns {dx, dy}, with zero on any axis the layout manager cannot scroll.
     */
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null || this.layoutManager != layoutManager) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                this.layoutManager = layoutManager;
            }
            out[0] = distanceToCenter(targetView, horizontalHelper);
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (verticalHelper == null || this.layoutManager != layoutManager) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                this.layoutManager = layoutManager;
            }
            out[1] = distanceToCenter(targetView, verticalHelper);
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            if (verticalHelper == null || this.layoutManager != layoutManager) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                this.layoutManager = layoutManager;
            }
            helper = verticalHelper;
        } else if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null || this.layoutManager != layoutManager) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                this.layoutManager = layoutManager;
            }
            helper = horizontalHelper;
        } else {
            return null;
        }
        return findCenterView(layoutManager, helper);
    }

    /**
     * Signed distance from the view's decorated center to the padded container center. Example:
     * decorated start 100, end 300, start padding 0 and total space 1000 give 200 - 500 = -300,
     * and scrolling by -300 brings the view to the middle.
     */
    public final int distanceToCenter(@NonNull View targetView, OrientationHelper helper) {
        final int childCenter = (helper.getDecoratedStart(targetView) + helper.getDecoratedEnd(targetView)) / 2;
        final int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        return childCenter - containerCenter;
    }

    @Nullable
    public final View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int closestDistanceToCenter = Integer.MAX_VALUE;

        int center;
        center = helper.getStartAfterPadding();
        center += helper.getTotalSpace() / 2;

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (center >= helper.getDecoratedStart(child) && center <= helper.getDecoratedEnd(child)) {
                return child;
            }

            int childCenterDis = Math.min(Math.abs(helper.getDecoratedStart(child) - center), Math.abs(helper.getDecoratedEnd(child) - center));
            if (childCenterDis < closestDistanceToCenter) {
                closestDistanceToCenter = childCenterDis;
                closestChild = child;
            }
        }

        return closestChild;
    }
}
