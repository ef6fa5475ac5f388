package com.eltator.vanilla.activity.course.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CourseItemDecoration extends RecyclerView.ItemDecoration {
    public final int edgeSpacing;
    public final int itemSpacing;
    public final int verticalSpacing;

    public CourseItemDecoration(Context context) {
        super();
        this.edgeSpacing = context.getResources().getDimensionPixelSize(2131165294);
        this.verticalSpacing = context.getResources().getDimensionPixelSize(2131165295);
        this.itemSpacing = context.getResources().getDimensionPixelSize(2131165293);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The column is chosen by layout position: even positions are the left column of a
        // two-column grid.
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        // Two columns: outer edges get the full edge spacing, the gap between columns is split in half
        if (childLayoutPosition % 2 == 0) {
            rect.left = this.edgeSpacing;
            // Integer halving: an itemSpacing of 9 px gives 4 px on each side, an 8 px gap.
            rect.right = this.itemSpacing / 2;
        } else {
            rect.left = this.itemSpacing / 2;
            rect.right = this.edgeSpacing;
        }
        // Every row but the first is spaced from the row above
        if (childLayoutPosition > 1) {
            // Positions 0 and 1 form the first row, so top spacing starts at position 2.
            rect.top = this.verticalSpacing;
        }
    }
}
