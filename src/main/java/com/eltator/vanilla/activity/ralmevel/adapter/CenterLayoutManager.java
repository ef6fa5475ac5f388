/*
 * A vertical-list layout manager whose smooth scrolls use one CenterSmoothScroller. That scroller
 * moves the target row's centre to a point derived from the list bounds, at a fixed speed per
 * pixel. getCenterItemPosition reports the last visible row, stepping back one row when that row
 * has excludedViewType. Both constructors ignore their attribute arguments and differ only in
 * signature. excludedViewType starts at -1, which turns the step-back off.
 */
package com.eltator.vanilla.activity.ralmevel.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context,AttributeSet attributes) {
        super(context);
        scroller = new CenterSmoothScroller(context);
        excludedViewType=-1;//设置不滚动到的句子类型
    }

    public CenterLayoutManager(Context context, AttributeSet attributes, Integer defStyleAttr, Integer defStyleRes, int mask) {
        super(context);
        scroller = new CenterSmoothScroller(context);
        excludedViewType=-1;//设置不滚动到的句子类型
    }

    /**
     * snapPreference is ignored, so every target row is aligned the same way.
     */
    public static final class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /** 计算把目标 view 的中心移动到容器内指定位置所需的距离
         *
         * @param viewStart      目标 view 的起始位置
         * @param viewEnd        目标 view 的结束位置
         * @param boxStart       容器的起始位置
         * @param boxEnd         容器的结束位置
         * @param snapPreference 停靠选项（未使用）
         * @return 移动的距离
         */

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the target point minus the view's centre, where the target point comes from
            // StringHelpers.divideOffsetInt on the box bounds. Example: a view from 100 to 301 has
            // centre 100 + 201/2 = 200 with integer division, so a target of 400 gives 200 and the
            // view moves 200 pixels toward the end of the list.
            return StringHelpers. divideOffsetInt(boxEnd,boxStart,3,boxStart)
                    - ((viewStart + (viewEnd - viewStart) / 2));

        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
            // Milliseconds per pixel: at 480 dpi this is about 0.104 ms, so a 1000-pixel scroll
            // takes about 104 ms. Denser screens spend less time per pixel but cover the same
            // physical distance in the same time.
            return 50f / displayMetrics.densityDpi;

        }
    }
    /**
     * One instance is shared across calls, and its target position is overwritten each time.
     */
    public final RecyclerView.SmoothScroller scroller;

    /**
     * View type that getCenterItemPosition will not report; RecyclerView.NO_POSITION (-1) means no
     * type is excluded.
     */
    public int excludedViewType;

    /** 获取最后一个可见句子的位置，若该项属于 excludedViewType 类型则取它的前一项
     *
     * @return 句子下标
     */
    public final int getCenterItemPosition() {
        // Yields NO_POSITION when no row is visible; findViewByPosition then finds no view and -1
        // comes back unchanged.
        int lastIndex = findLastVisibleItemPosition();
        if (excludedViewType== RecyclerView.NO_POSITION)return lastIndex;
         final View view = findViewByPosition(lastIndex);
        // Steps back at most once, so an excluded row at position 0 yields -1.
        if (view!=null&&getItemViewType(view)==excludedViewType) {
            lastIndex--;
        }
        return lastIndex;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // The state argument is unused; the shared scroller is given the new target and started.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
