/*
 * Adds a fixed bottom spacing under every item except the last adapter position, so gaps appear
 * only between items.
 */
package com.eltator.vanilla.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleItemDecoration extends RecyclerView.ItemDecoration {
  public final int spacing;

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    Intrinsics.checkNotNullParameter(outRect, "outRect");
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(state, "state");
    int position = parent.getChildAdapterPosition(view);
    int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
    int spacing = this.spacing;
    // --itemCount turns the count into the last index, so 5 items give 4; with no adapter it
    // becomes -1, which matches NO_POSITION and zeroes that spacing.
    if (position == --itemCount)
      spacing = 0;

    outRect.bottom = spacing;
  }

  public SimpleItemDecoration(int spacing) {
    this.spacing = spacing;
  }
}
