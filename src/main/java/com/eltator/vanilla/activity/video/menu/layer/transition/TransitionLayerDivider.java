/*
 * Item decoration that puts 5dp above and below each item in a vertical list. The first item gets
 * no top offset and the last item no bottom offset. With three items, each gap between neighbours
 * is 10dp and the outer edges get none.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;

public class TransitionLayerDivider extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        outRect.top = VideoUtils.dpToPxWithContext(parent.getContext(), 5.0f);
        outRect.bottom = outRect.top;
        if(position == 0) {
            outRect.top = 0;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter!=null && position >= adapter.getItemCount() - 1) {
            outRect.bottom = 0;
        }
    }
}
