/*
 * Abstract binding for a share-template item layout: it keeps the item view handed in by a
 * subclass as a public field and passes the binding component, root and local field count to
 * ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutShareTemplateItemBinding extends ViewDataBinding {
  @NonNull
  public final View itemView;

  public LayoutShareTemplateItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View itemView, AppCompatImageView previewImage,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
  }
}
