/*
 * Sets the left, right and top offsets of every item to zero, leaving a grid or list with no
 * decoration gaps.
 */
package com.eltator.vanilla.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class MusicItemDecoration extends RecyclerView.ItemDecoration {
   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      int position = parent.getChildAdapterPosition(view);
      // spanCount is a local 0, so only NO_POSITION (-1) skips the top assignment.
      int spanCount = 0;

      outRect.left = 0;
      outRect.right = 0;
      if (position >= spanCount)
         outRect.top = 0;

   }
}
