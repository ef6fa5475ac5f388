/*
 * Sets item offsets for a grid whose first item gets a wider leading gap (headSpace) and whose
 * final items get a trailing gap (tailSpace), with itemSpace elsewhere, all decided from adapter
 * position and item count.
 */
package com.eltator.vanilla.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridLargeHeadSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int headSpace, itemSpace, tailSpace;

    public int spanCount = 2;

    public GridLargeHeadSpaceItemDecoration(int headSpace, int itemSpace, int tailSpace){
        this.headSpace = headSpace;
        this.itemSpace = itemSpace;
        this.tailSpace = tailSpace;
    }

    public GridLargeHeadSpaceItemDecoration(){

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // column is only compared with 1, so with the default spanCount of 2 odd positions get the
        // itemSpace left gap alone, and even positions after 0 also get half of itemSpace on top.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        if (position == 0){
            outRect.left = headSpace;
        }
        else if (column == 1){
            outRect.left = itemSpace;
        } else {
            outRect.top = itemSpace/2;
            outRect.left = itemSpace;
        }
        // Positions 0 to 2 never get tailSpace unless the list holds three items or fewer.
        if (position < 3 && itemCount > 3){
            return;
        }
        // With 7 items, position 5 is odd and equals itemCount - 2 and position 6 is last, so both
        // get tailSpace; with 6 items only position 5 does.
        if ((position % 2 == 1 && (position == itemCount - 1 || position == itemCount - 2)) || position == itemCount - 1){
            outRect.right = tailSpace;
        }
    }
}
