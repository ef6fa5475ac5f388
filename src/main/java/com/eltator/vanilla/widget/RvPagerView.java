/*
 * Lays out items in a horizontal grid whose span count is the number of rows, and reports the
 * current page to a category indicator. onScrolled sums the scroll distance, and when scrolling
 * stops that sum divided by the screen width gives a page index. setCurrentPosition scrolls and
 * reports the page directly. The listener must be a LibraryPagerCallback, because both report
 * paths cast it to reach its fragment's indicator. setGridSize sets the column count that
 * getItemWidth divides by, so it must run before item widths are asked for.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.music.library.list.LibraryPagerCallback;

public class RvPagerView extends RecyclerView {

    /**
     * Span count of the horizontal grid, so each column of the layout holds this many items; it
     * stays 2 until setGridSize changes it.
     */
    private int row = 2;
    private int column;
    private int offset;
    /**
     * Running sum of horizontal scroll deltas in pixels that is never reset, so it tracks the
     * absolute offset from the start of the list.
     */
    private int transX;
    private int screenW;
    private PageScrollListener pageScollListener;
    public int positionOffsetPixels;
    public float positionOffset;

    public interface PageScrollListener {

    }

    /**
     * Reports the target page to the indicator at once, before the smooth scroll finishes; the
     * idle callback then reports again from the scrolled distance.
     */
    public void setCurrentPosition(int currentPosition) {
        smoothScrollToPosition(currentPosition);
        ((LibraryPagerCallback) pageScollListener).fragment.indicatorCategory.onPageSelected(currentPosition);
    }

    public RvPagerView(@NonNull Context context) {
        this(context, null);
    }

    public RvPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RvPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), this.row);
        layoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(layoutManager);
        init();
        bind();
    }

    private void init() {
        screenW = VideoUtils.getScreenWidth(getContext());
    }

    public void bind() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each page is taken as one screen width wide: with screenW 1080 and transX 2100,
                // 2100 / 1080 ≈ 1.94, which rounds to page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // page index from the accumulated horizontal scroll distance
                    int currentPosition = Math.round((float) transX / screenW);
                    if (null != pageScollListener) {
                        ((LibraryPagerCallback) pageScollListener).fragment.indicatorCategory.onPageSelected(currentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                transX = transX + dx;
            }
        });
    }

    public int getItemWidth() {
        final MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        // Width of one column is the screen width minus this view's horizontal padding and
        // margins, split evenly; e.g. (1080 - 20 - 20) / 4 = 260. The layout params must be
        // MarginLayoutParams.
        return (screenW - getPaddingLeft() - getPaddingRight()
                - lp.leftMargin - lp.rightMargin) / column;
    }

    public void setGridSize(int column, int row) {
        this.column = column;
        this.row = row;
        // Rebuilds the layout manager so the new row count becomes the span count, then attaches a
        // snap helper sized for column by row.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), this.row);
        layoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(layoutManager);
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper(this.column, this.row);
        snapHelper.attachToRecyclerView(this);
    }

    public void setPageScollListener(PageScrollListener pageScollListener) {
        this.pageScollListener = pageScollListener;
    }

    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    }
}
