/*
 * Abstract binding for the material package layout: it stores a title TextView, a RecyclerView and
 * a divider view, and offers inflate, which builds the layout through the library's default
 * component without a parent.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.TextView;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import com.eltator.vanilla.R;

public abstract class LayoutMaterialPackageBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dividerView;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The splitLine argument is stored as dividerView.
   */
  public LayoutMaterialPackageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleView, RecyclerView recyclerView, View splitLine,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.dividerView = splitLine;
  }

  @NonNull
  public static LayoutMaterialPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the caller adds getRoot() to a
    // container itself; the result type comes from the generic return of inflateInternal.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_material_package, null, false,
      DataBindingUtil.getDefaultComponent());
  }
}
