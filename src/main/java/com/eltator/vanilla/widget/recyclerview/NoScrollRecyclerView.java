/*
 * A RecyclerView that answers false to both scroll checks for every direction value, so code that
 * consults canScrollHorizontally or canScrollVertically treats it as unable to scroll.
 */
package com.eltator.vanilla.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoScrollRecyclerView extends RecyclerView {

   public void _$_clearFindViewByIdCache() {
   }

   @Override
   public boolean canScrollHorizontally(int direction) {
      return false;
   }

   @Override
   public boolean canScrollVertically(int direction) {
      return false;
   }

   /**
    * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyle with 0; mask 6 from the
    * one-argument constructor applies both.
    */
   public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }

   public NoScrollRecyclerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public NoScrollRecyclerView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
}
