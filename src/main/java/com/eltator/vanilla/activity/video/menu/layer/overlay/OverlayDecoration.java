/*
 * Adds a horizontal margin of VideoUtils.dpToPx(18F) before the first item and after the last item
 * of a RecyclerView, and no extra space between inner items.
 */
package com.eltator.vanilla.activity.video.menu.layer.overlay;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;

/**
 * 叠加效果列表左右间隔
 */
public final class OverlayDecoration extends RecyclerView.ItemDecoration {
    public final int spacing = VideoUtils.dpToPx(18F);

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // With a single item only the left margin is set, because the first check wins.
        if (itemPosition == 0) {
            outRect.left = spacing;
        } else if (itemPosition == adapter.getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
