/*
 * Abstract data binding base for the login-temp layout that keeps four of the seven views its
 * constructor receives. The SimpleDraweeView argument subInfo is stored as avatar, textNameAge as
 * container and textTip as tvPolicy; the checkbox, the ImageView named avatar and textSex are not
 * stored.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ActivityLoginTempBinding extends ViewDataBinding {

  @NonNull
  public final ImageView image;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvPolicy;

  public ActivityLoginTempBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox agreeDisclaim, ImageView image,
      ImageView avatar, SimpleDraweeView subInfo, RelativeLayout textNameAge, TextView textSex,
      TextView textTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.avatar = subInfo;
    this.container = textNameAge;
    this.tvPolicy = textTip;
  }
}
