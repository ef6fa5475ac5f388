/*
 * Adds vertical space around draft rows: 7.5dp above and below each one, except that the first
 * adapter position gets no top space.
 */
package com.eltator.vanilla.activity.draft.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;

public class DraftDivider extends RecyclerView.ItemDecoration {
    public int spacing;

    public DraftDivider(Context context) {
        spacing = VideoUtils.dpToPxWithContext(context, 7.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        // Both edges are set first, and only the first row's top is then cleared. Adjacent rows
        // therefore end up 15dp apart.
        outRect.top = outRect.bottom = spacing;
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = 0;
        }
    }
}
