/*
 * Runs CenterLayoutManager's child layout inside a try block, so any Throwable from a layout pass,
 * including an Error, ends that pass instead of reaching the RecyclerView.
 */
package com.eltator.vanilla.widget.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.ralmevel.adapter.CenterLayoutManager;

public final class FixBugLinearLayoutManager extends CenterLayoutManager {
  public FixBugLinearLayoutManager(Context context) {
    super(context, null, null, null, 14);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    }catch (Throwable th) {
      // Layout errors are only printed instead of crashing
      th.printStackTrace();
    }
  }
}
