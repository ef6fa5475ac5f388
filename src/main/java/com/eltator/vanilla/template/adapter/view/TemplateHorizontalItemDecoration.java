/*
 * Spaces the items of a horizontal RecyclerView 5dp apart on each side, with a wider 20dp margin
 * before the first item and after the last.
 */
package com.eltator.vanilla.template.adapter.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;

public final class TemplateHorizontalItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, so the last-item check compares against -1.
        int total = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();

        outRect.left = pos == 0 ? VideoUtils.dpToPx(20.0F) : VideoUtils.dpToPx(5.0F);
        // With one item both checks match, so that item gets 20dp on both sides.
        outRect.right = pos == total - 1 ? VideoUtils.dpToPx(20.0F) : VideoUtils.dpToPx(5.0F);
    }
}
