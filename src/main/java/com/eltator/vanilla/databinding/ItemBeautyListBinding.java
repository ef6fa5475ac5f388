/*
 * Abstract ViewDataBinding base for a beauty list item; its constructor forwards only the binding
 * component, root and field count.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBeautyListBinding extends ViewDataBinding {
  public ItemBeautyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
