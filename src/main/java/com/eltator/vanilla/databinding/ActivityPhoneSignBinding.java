package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.activity.verification.PhoneEditText;
import com.eltator.vanilla.upgrade.UpgradeLinearLayout;
import com.eltator.vanilla.widget.image.CheckableImageButton;

/**
 * View binding holding direct references to the phone sign screen's views. getRoot returns the
 * UpgradeLinearLayout given to the constructor.
 */
public final class ActivityPhoneSignBinding implements ViewBinding {

  @NonNull
  public final CheckableImageButton backButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final PhoneEditText phoneInput;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UpgradeLinearLayout rootView;

  /**
   * bgControl is accepted but not stored, so no field exposes it.
   */
  public ActivityPhoneSignBinding(@NonNull UpgradeLinearLayout rootView,
      @NonNull CheckableImageButton backButton, @NonNull TextView bgControl,
      @NonNull Button submitButton, @NonNull ImageView closeImage,
      @NonNull PhoneEditText phoneInput, @NonNull ImageView helpImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.submitButton = submitButton;
    this.closeImage = closeImage;
    this.phoneInput = phoneInput;
    this.helpImage = helpImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
