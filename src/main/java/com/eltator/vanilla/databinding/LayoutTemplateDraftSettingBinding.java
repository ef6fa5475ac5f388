/*
 * Wraps the draft settings pop-up, whose root is a LinearLayout holding seven TextView entries,
 * from edit through cancel. inflate builds the tree from layout_template_draft_setting and passes
 * it to bind. bind finds each entry by id in a fixed order and returns a binding only if all of
 * them are present.
 */
package com.eltator.vanilla.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.R;

/**
 * View binding for the template draft settings pop-up: one text entry per action.
 */
public final class LayoutTemplateDraftSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvRename;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvCancel;

  public LayoutTemplateDraftSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEdit,
      @NonNull TextView tvRename,
      @NonNull TextView tvCopy,
      @NonNull TextView tvMove,
      @NonNull TextView tvShare,
      @NonNull TextView tvDelete,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvEdit = tvEdit;
    this.tvRename = tvRename;
    this.tvCopy = tvCopy;
    this.tvMove = tvMove;
    this.tvShare = tvShare;
    this.tvDelete = tvDelete;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateDraftSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateDraftSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the returned View is this layout's root, which bind expects; with
    // attachToParent set, the root is added to parent by hand, and parent must then not be null.
    View root = inflater.inflate(R.layout.layout_template_draft_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child view by id; the exception names the first one missing.
   */
  @NonNull
  public static LayoutTemplateDraftSettingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that came back null.
    int id;
    missingId: {
      // Lookups run in the order edit, rename, copy, move, share, delete, cancel; if several views
      // are missing, only the first one in this order is reported.
      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_rename;
      TextView tvRename = rootView.findViewById(id);
      if (tvRename == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = rootView.findViewById(id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_move;
      TextView tvMove = rootView.findViewById(id);
      if (tvMove == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast fails even when all seven entries
      // exist.
      return new LayoutTemplateDraftSettingBinding((LinearLayout) rootView, tvEdit, tvRename, tvCopy, tvMove, tvShare, tvDelete, tvCancel);
    }
    // getResourceName turns the numeric id into its full name; for example, a missing tv_share
    // entry gives a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
