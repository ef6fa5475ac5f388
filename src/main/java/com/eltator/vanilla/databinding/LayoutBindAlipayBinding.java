/*
 * Abstract binding base that carries one bindable string, mAlipayAccount. The subclass sets it in
 * setVariable and reads it in executeBindings to fill a text view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutBindAlipayBinding extends ViewDataBinding {

  public LayoutBindAlipayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull AppCompatImageView ivBack, @NonNull ImageView ivAlipayIcon,
      @NonNull AppCompatImageView ivAlipayQr, @NonNull TextView editText,
      @NonNull TextView btnConfirmUpdate, @NonNull AppCompatTextView settingAlipayTip) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Assigning this public field directly skips the dirty flag, so setVariable is the path that
   * triggers a rebind.
   */
  @Bindable
  public String mAlipayAccount;
}
