/*
 * Spaces a grid of spanCount columns: one column gets edgeSpacing on both sides, while with
 * several columns the first gets left edgeSpacing, the last gets right edgeSpacing and middle ones
 * get innerSpacing on both sides. Every item after the first spanCount positions gets topSpacing
 * above it.
 */
package com.eltator.vanilla.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoItemDecoration extends RecyclerView.ItemDecoration {
   public final int spanCount;
   public final int edgeSpacing;
   public final int topSpacing;
   public final int innerSpacing;

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      int position = parent.getChildAdapterPosition(view);
      int spanCount = this.spanCount;
      int spacing;
      if (spanCount == 1) {
         spacing = this.edgeSpacing;
         outRect.left = spacing;
         outRect.right = spacing;
         if (position >= spanCount) {
            outRect.top = topSpacing;
         }
      } else {
         int column = position % spanCount;
         // Edge columns leave their inner side at 0, so in a 3-column grid each gap is
         // innerSpacing, but in 4 columns the gap between the two middle ones is twice
         // innerSpacing. With spanCount 2 no column reaches the middle branch, so the columns
         // touch.
         if (column == 0) {
            outRect.left = this.edgeSpacing;
         } else if (column == spanCount - 1) {
            outRect.right = this.edgeSpacing;
         } else {
            outRect.left = this.innerSpacing;
            outRect.right = this.innerSpacing;
         }

         if (position >= spanCount) {
            outRect.top = topSpacing;
         }

      }
   }

   public VideoItemDecoration(int spanCount, int edgeSpacing, int topSpacing, int innerSpacing) {
      this.spanCount = spanCount;
      this.edgeSpacing = edgeSpacing;
      this.topSpacing = topSpacing;
      this.innerSpacing = innerSpacing;
   }
}
