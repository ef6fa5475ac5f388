/*
 * Abstract binding for a share-template popup layout. It exposes the preview, edit, delete and
 * footer views, plus two bindable flags, showMain and showFooter, which a subclass turns into
 * visibility. The static inflate builds the layout through ViewDataBinding.inflateInternal with
 * the default binding component and no parent, so the caller must attach the returned root itself.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import com.eltator.vanilla.R;

public abstract class LayoutShareTemplatePopBinding extends ViewDataBinding {
  public static final int DEFAULT_STATE = 0;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView editImage;

  @NonNull
  public final AppCompatImageView footerImage;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatImageView previewImage;

  @NonNull
  public final AppCompatImageView deleteImage;

  /**
   * Read by the subclass in executeBindings; change it through setShowFooter, because writing the
   * field directly marks nothing dirty and schedules no rebind.
   */
  @Bindable
  public boolean showFooter;

  /**
   * Like showFooter, set it through setShowMain so the change reaches the views.
   */
  @Bindable
  public boolean showMain;

  public LayoutShareTemplatePopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, View dividerView,
      AppCompatImageView previewImage, AppCompatImageView editImage, AppCompatImageView footerImage,
      AppCompatImageView deleteImage, AppCompatTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.previewImage = previewImage;
    this.editImage = editImage;
    this.footerImage = footerImage;
    this.deleteImage = deleteImage;
    this.footerText = footerText;
  }

  public abstract void setShowFooter(boolean showFooter);

  public abstract void setShowMain(boolean showMain);

  @NonNull
  public static LayoutShareTemplatePopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the XML root's layout params are not resolved
    // against any parent until the caller adds the view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_share_template_pop, null, false,
      DataBindingUtil.getDefaultComponent());
  }
}
