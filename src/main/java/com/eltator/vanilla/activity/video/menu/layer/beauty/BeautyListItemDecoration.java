/*
 * Adds left and right spacing to each list item: the first item gets the start margin on its left
 * and the last item gets it on its right, while every other edge gets half the standard margin, so
 * two neighbours sit one full standard gap apart.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import com.eltator.vanilla.R;

import org.jetbrains.annotations.NotNull;

/**
 * 美容列表分割元素
 */
public final class BeautyListItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view,
                               @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int adapterPosition = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter the last-item check has no count, so the offsets stay as the
        // superclass set them.
        if (adapter == null) return;

        int start = VideoUtils.appContext.getResources().getDimensionPixelSize(R.dimen.benefit_base_margin_20);
        int standard = VideoUtils.appContext.getResources().getDimensionPixelSize(R.dimen.benefit_base_margin_40);

        // 设置左右间隔大小
        outRect.left = adapterPosition == 0 ? start : standard / 2;
        // With a single item, position 0 is both first and last, so it gets the start margin on
        // both sides.
        outRect.right = adapterPosition == adapter.getItemCount() - 1 ? start : standard / 2;
    }
}
