package com.eltator.vanilla.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import i.Metadata;
import i.s.b.Intrinsics;

@Metadata
public final class MusicItemDecoration extends RecyclerView.ItemDecoration {
   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      Intrinsics.e(outRect, "outRect");
      Intrinsics.e(view, "view");
      Intrinsics.e(parent, "parent");
      Intrinsics.e(state, "state");
      int position = parent.getChildAdapterPosition(view);
      int spanCount = 0;

      int spacing = position % spanCount;
      // Every offset written here is zero, and bottom keeps the zero RecyclerView set.
      outRect.left = 0;
      outRect.right = 0;
      if (position >= spanCount)
         outRect.top = 0;

   }
}
