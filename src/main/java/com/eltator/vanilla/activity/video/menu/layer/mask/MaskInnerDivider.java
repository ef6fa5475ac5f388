/*
 * Gives each list item a margin on its left and right taken from one dimension, doubled on the
 * outer side of the first and last items. For example, with 8 px every inner gap is 16 px and each
 * end gets 16 px.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MaskInnerDivider extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view that is being removed has position -1, so it gets neither doubled side unless the
        // adapter is empty.
        int position = parent.getChildAdapterPosition(view);
        int value = (int) view.getResources().getDimension(2131165732);
        outRect.left = value;
        outRect.right = value;
        if (position == 0) {
            outRect.left = 2*value;
        }
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With a single item the left and right sides are both doubled.
        if (adapter != null && position >= adapter.getItemCount() - 1) {
            outRect.right = 2*value;
        }
    }
}
