/*
 * Holds references to a ConstraintLayout root, an EditText, a clear ImageView and a title
 * TextView; getRoot returns the root.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityUpdateNicknameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText nicknameInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView titleText;

  /**
   * Every argument is marked non-null. The constructor stores the views as they are given and
   * performs no lookups of its own.
   */
  public ActivityUpdateNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText nicknameInput, @NonNull ImageView clearButton,
      @NonNull TextView textView11, @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.nicknameInput = nicknameInput;
    this.clearButton = clearButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

}
