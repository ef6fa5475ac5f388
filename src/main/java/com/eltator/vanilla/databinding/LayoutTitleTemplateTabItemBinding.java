/*
 * Abstract binding for a title template tab item that passes the binding component, root and field
 * count to ViewDataBinding and exposes no view fields.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTitleTemplateTabItemBinding extends ViewDataBinding {
  public LayoutTitleTemplateTabItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
