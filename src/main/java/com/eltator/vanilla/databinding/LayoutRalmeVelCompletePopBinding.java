/*
 * Wraps the complete pop-up layout. inflate builds the view tree from
 * layout_ralme_vel_complete_pop and passes it to bind, which finds the six child views by id and
 * stores them with the root in final fields. A caller either inflates a fresh tree or binds one
 * that already exists; in both cases a missing child stops construction with an exception instead
 * of giving a half-filled binding.
 */
package com.eltator.vanilla.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.R;

/**
 * View binding for the fast clip complete pop-up.
 */
public final class LayoutRalmeVelCompletePopBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group continueEditGroup;

  @NonNull
  public final LinearLayout cancelableLayout;

  @NonNull
  public final LinearLayout featureLayout;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final TextView exportButton;

  @NonNull
  public final ImageView closeButton;

  public LayoutRalmeVelCompletePopBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group continueEditGroup,
      @NonNull LinearLayout cancelableLayout,
      @NonNull LinearLayout featureLayout,
      @NonNull TextView continueButton,
      @NonNull TextView exportButton,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.continueEditGroup = continueEditGroup;
    this.cancelableLayout = cancelableLayout;
    this.featureLayout = featureLayout;
    this.continueButton = continueButton;
    this.exportButton = exportButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRalmeVelCompletePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container's layout params are applied and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRalmeVelCompletePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, so it returns this layout's own root rather than the
    // parent, which is what bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_ralme_vel_complete_pop, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child view by id; the exception names the first one missing.
   */
  @NonNull
  public static LayoutRalmeVelCompletePopBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up; after a failed lookup the break leaves it naming
    // that view, which the code after the block reports.
    int id;
    missingId: {
      id = R.id.continue_edit_group;
      Group continueEditGroup = rootView.findViewById(id);
      if (continueEditGroup == null) {
        break missingId;
      }

      id = R.id.cancelable_layout;
      LinearLayout cancelableLayout = rootView.findViewById(id);
      if (cancelableLayout == null) {
        break missingId;
      }

      id = R.id.feature_layout;
      LinearLayout featureLayout = rootView.findViewById(id);
      if (featureLayout == null) {
        break missingId;
      }

      id = R.id.continue_button;
      TextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.export_button;
      TextView exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // All six views were found; the root itself must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new LayoutRalmeVelCompletePopBinding((ConstraintLayout) rootView, continueEditGroup, cancelableLayout, featureLayout, continueButton, exportButton, closeButton);
    }
    // Reached only through a break. For example, if close_button is absent, the message is the
    // prefix followed by that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
