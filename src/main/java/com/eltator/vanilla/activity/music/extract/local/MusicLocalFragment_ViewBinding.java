/*
 * Finds the two required views by id in the inflated root and assigns them to the fragment's
 * public fields, throwing an error that names the field if a view is missing or has the wrong
 * type.
 */
package com.eltator.vanilla.activity.music.extract.local;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.refreshlayout.state.StateLayout;

public class MusicLocalFragment_ViewBinding implements Unbinder {
  @UiThread
  public MusicLocalFragment_ViewBinding(MusicLocalFragment target, View source) {
    target.mRvLocalMusic = Utils.castView(Utils.findRequiredView(source,2131297226, "field 'mRvLocalMusic'"), 2131297226, "field 'mRvLocalMusic'", RecyclerView.class);
    target.mStateLayout = Utils.castView(Utils.findRequiredView(source,2131297397, "field 'mStateLayout'"), 2131297397, "field 'mStateLayout'", StateLayout.class);
  }

  @Override
  public void unbind() {
    // This binding holds no views of its own.
  }
}
