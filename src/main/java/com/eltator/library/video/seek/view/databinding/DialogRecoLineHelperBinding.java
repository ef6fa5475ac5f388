/*
 * Typed base for the dialog_reco_line_helper binding. inflate hands the layout id to the data
 * binding runtime, and a subclass passes the child views it looked up into the constructor. The
 * read button is the one child kept as a public field.
 */
package com.eltator.library.video.seek.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltator.library.video.seek.view.R;

public abstract class DialogRecoLineHelperBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public DialogRecoLineHelperBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnRecoLineHelperRead, ImageView ivRecoLineHelperBlue, ImageView ivRecoLineHelperGray, ImageView ivRecoLineHelperOrange, TextView tvRecoLineHelperNoRenderTitle, TextView tvRecoLineHelperPreRenderTitle, TextView tvRecoLineHelperRenderSuccessTitle) {
    // _localFieldCount is the number of observable fields the binding watches; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecoLineHelperRead = btnRecoLineHelperRead;
  }

  @NonNull
  public final TextView btnRecoLineHelperRead;

  @NonNull
  public static DialogRecoLineHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout root must carry the tag that DataBinderMapperImpl checks, or building the binding
    // throws.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_reco_line_helper, root, attachToRoot, null);
  }
}
