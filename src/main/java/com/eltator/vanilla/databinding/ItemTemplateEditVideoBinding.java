/*
 * Abstract binding base that passes its component, root and field count to ViewDataBinding and
 * exposes four views as public final fields for callers to use directly. It declares no bindable
 * variables.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.widget.RoundRelativeLayout;

public abstract class ItemTemplateEditVideoBinding extends ViewDataBinding {

  public ItemTemplateEditVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull AppCompatImageView imageView,
      @NonNull RoundRelativeLayout textLayout, @NonNull Switch switchView,
      @NonNull TextView textView, @NonNull AppCompatTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.switchView = switchView;
    this.textView = textView;
    this.subtitleView = subtitleView;
  }

  /**
   * These fields are final, so they are set once in the constructor and keep referring to the same
   * views for the binding's lifetime.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final AppCompatTextView subtitleView;
}
