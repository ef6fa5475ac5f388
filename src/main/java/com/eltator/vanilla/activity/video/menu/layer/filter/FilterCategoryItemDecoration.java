/*
 * Spaces list items apart vertically by adding 5dp above and below each item. The first item gets
 * no space above it.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;

public class FilterCategoryItemDecoration extends RecyclerView.ItemDecoration {

    public FilterCategoryItemDecoration() {

    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // dpToPx is called for every item each time offsets are measured, so the spacing follows
        // the view's current display metrics.
        int size = VideoUtils.dpToPx(view.getContext(), 5f);

        outRect.top = size;
        outRect.bottom = size;

        // For a view that is being removed this can be NO_POSITION (-1), which is not 0, so such
        // an item keeps its top spacing.
        int position = parent.getChildAdapterPosition(view);
        if(position == 0){
            outRect.top = 0;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter != null && position >= adapter.getItemCount()-1){
            outRect.bottom = size;
        }
    }
}
