/*
 * Gives each RecyclerView child horizontal offsets: spacing on both sides, startMargin instead on
 * the left of the first item and endMargin instead on the right of the last. With three items,
 * position 0 gets left startMargin and right spacing, position 1 gets spacing on both sides, and
 * position 2 gets left spacing and right endMargin. A single item gets startMargin on the left and
 * endMargin on the right.
 */
package com.eltator.vanilla.activity.video.menu.layer;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;

public class RecyclerItemMarginDecoration extends RecyclerView.ItemDecoration {
    //除首尾的其余item左右间隔
    public int spacing;
    //尾部边距
    public final int endMargin;
    //头部边距
    public final int startMargin;

    /**
     * @param spacing     除首尾的其余item左右间隔
     * @param endMargin   尾部边距
     * @param startMargin 头部边距
     */
    public RecyclerItemMarginDecoration(int spacing, int endMargin, int startMargin) {
        this.spacing = spacing;
        this.endMargin = endMargin;
        this.startMargin = startMargin;
    }

    public RecyclerItemMarginDecoration(Context context) {
        // Pixel values come from dimension resources; getDimensionPixelOffset truncates them to
        // whole pixels.
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.ve_bottom_item_margin);
        endMargin = context.getResources().getDimensionPixelOffset(R.dimen.ve_bottom_last_item_margin_end);
        startMargin = context.getResources().getDimensionPixelOffset(R.dimen.ve_bottom_first_item_margin_start);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base implementation sets outRect to all zeros, so the top and bottom offsets stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        //设置除头尾 左右边距
        outRect.right = outRect.left = spacing;
        //第一个设置
        if (position == 0) {
            outRect.left = startMargin;
        }
        //尾部设置
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int adapterCount = adapter.getItemCount();
            // Using >= also covers NO_POSITION (-1) when the adapter is empty, and that view then
            // gets endMargin on the right.
            if (position >= adapterCount - 1) {
                outRect.right = endMargin;
            }
        }
    }
}
