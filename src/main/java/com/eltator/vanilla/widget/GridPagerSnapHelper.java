/*
 * Pages a horizontal RecyclerView grid through the three SnapHelper hooks. On a fling the library
 * asks findTargetSnapPosition for a position, and when scrolling settles findSnapView picks the
 * child to align while calculateDistanceToFinalSnap says how far to scroll it. All three count in
 * pages of pageSize items, measure against the start edge through one cached OrientationHelper,
 * and give nothing to do when the layout manager cannot scroll horizontally.
 */
package com.eltator.vanilla.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal grid page by page. A horizontal GridLayoutManager fills each column top to
 * bottom, so a page of column x row items starts at position page * column * row; a fling moves
 * one page, a drag settles on the page start nearest the start edge.
 */
public class GridPagerSnapHelper extends SnapHelper {

    /**
     * Items per page, at least 1 so the division and modulo below never see zero; new
     * GridPagerSnapHelper(0, 3) snaps item by item.
     */
    private final int pageSize;
    private OrientationHelper helper;

    public GridPagerSnapHelper(int column, int row) {
        this.pageSize = Math.max(1, column * row);
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when another layout manager is passed, because the helper measures against the
        // one it was created with.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            // Positive when the target lies past the start edge, so the list scrolls forward by
            // that much; the vertical distance stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return null;
        }
        OrientationHelper helper = getHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Only a child at a page start can be chosen; if none is laid out the result is null
            // and nothing snaps.
            if (child == null || layoutManager.getPosition(child) % pageSize != 0) {
                continue;
            }
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0 || !layoutManager.canScrollHorizontally()) {
            return RecyclerView.NO_POSITION;
        }
        OrientationHelper helper = getHelper(layoutManager);
        // The left-most laid out item tells which page the fling starts from.
        int first = RecyclerView.NO_POSITION;
        int firstStart = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null && helper.getDecoratedStart(child) < firstStart) {
                firstStart = helper.getDecoratedStart(child);
                first = layoutManager.getPosition(child);
            }
        }
        if (first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // With 4 x 2 pages (pageSize 8) and left-most position 13, a positive velocity turns page
        // 1 into 2 and targets 16, or 13 if only 14 items exist; any other velocity targets 8.
        int page = first / pageSize;
        if (velocityX > 0) {
            page++;
        }
        return Math.min(page * pageSize, itemCount - 1);
    }
}
