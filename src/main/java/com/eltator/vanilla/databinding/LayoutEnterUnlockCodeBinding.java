/*
 * Binds the unlock code entry layout by holding its root ConstraintLayout and the code EditText.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the unlock code entry: the code input field.
 */
public final class LayoutEnterUnlockCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText input;

  /**
   * No inflate or bind helper exists here, so the caller must look up both views itself and pass
   * them in directly.
   */
  public LayoutEnterUnlockCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
