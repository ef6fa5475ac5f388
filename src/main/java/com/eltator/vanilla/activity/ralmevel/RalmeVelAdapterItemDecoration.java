/*
 * Adds bottom space below the adapter's last row and gives every other row a zero bottom offset,
 * so the extra room appears only after the final item.
 */
package com.eltator.vanilla.activity.ralmevel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 仅给最后一项设置底部偏移
 */
public final class RalmeVelAdapterItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Offset in pixels, boxed so it can be null; a null value is treated as 0.
     */
    public Integer lastItemBottomOffset=0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Uses the adapter position rather than the child's index in the layout, so it can be
        // compared with getItemCount; with no adapter, totalCount is 0.
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int totalCount = adapter == null ? 0 : adapter.getItemCount();
        // Example: with 10 items and an offset of 120, position 9 gets 120 and positions 0 to 8
        // get 0.
        outRect.bottom=itemPosition==(totalCount-1) && lastItemBottomOffset != null ? lastItemBottomOffset : 0;
    }
}
