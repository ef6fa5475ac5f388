/*
 * Abstract binding for a template-edit detail item that stores the item view and its RecyclerView
 * as public fields and passes the rest to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutTemplateEditDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final View itemView;

  /**
   * No adapter or layout manager is set here, so the caller must attach them before the list shows
   * anything.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public LayoutTemplateEditDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View itemView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.recyclerView = recyclerView;
  }
}
