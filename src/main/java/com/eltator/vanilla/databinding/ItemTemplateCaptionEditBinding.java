/*
 * Abstract data-binding base for a caption edit item, keeping a switch and three text views that
 * its constructor receives after ViewDataBinding has set up the root.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTemplateCaptionEditBinding extends ViewDataBinding {
  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final AppCompatTextView valueView;

  @NonNull
  public final AppCompatTextView hintView;

  /**
   * Fields are assigned after the super call, in parameter order: switch, label, value, then hint.
   */
  public ItemTemplateCaptionEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Switch toggleSwitch, AppCompatTextView labelView,
      AppCompatTextView valueView, AppCompatTextView hintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggleSwitch = toggleSwitch;
    this.labelView = labelView;
    this.valueView = valueView;
    this.hintView = hintView;
  }
}
