/*
 * Holds direct references to the phone sign-in layout's views, with an UpgradeLinearLayout root
 * that getRoot returns. The constructor stores several arguments under two field names each, so
 * those pairs point to the same view object.
 */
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

public final class ActivityPhoneSignBinding implements ViewBinding {

  @NonNull
  public final CheckableImageButton checkbox;

  @NonNull
  public final CheckableImageButton cbAgreement;

  @NonNull
  public final Button next;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final PhoneEditText phone;

  @NonNull
  public final PhoneEditText etPhone;

  @NonNull
  public final ImageView icoHelp;

  @NonNull
  public final TextView readPolicy;

  @NonNull
  public final UpgradeLinearLayout rootView;

  public ActivityPhoneSignBinding(@NonNull UpgradeLinearLayout rootView,
      @NonNull CheckableImageButton backButton, @NonNull TextView bgControl,
      @NonNull Button submitButton, @NonNull ImageView closeImage,
      @NonNull PhoneEditText phoneInput, @NonNull ImageView helpImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    // checkbox and cbAgreement are both the backButton argument; the bgControl argument is not
    // stored.
    this.checkbox = backButton;
    this.cbAgreement = backButton;
    this.next = submitButton;
    this.closeImage = closeImage;
    // closeImage and ivDelete are one ImageView, and phone and etPhone below are one
    // PhoneEditText.
    this.ivDelete = closeImage;
    this.phone = phoneInput;
    this.etPhone = phoneInput;
    this.icoHelp = helpImage;
    // The titleText argument is exposed as readPolicy.
    this.readPolicy = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
