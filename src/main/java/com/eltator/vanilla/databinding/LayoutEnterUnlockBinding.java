/*
 * Holds the views of the locked-collection section under a ConstraintLayout root. These are a
 * content container, a lock icon, title and description texts, a code field with an unlock button,
 * three icon buttons, two Groups and two RecyclerViews. The static bind method resolves them by id
 * inside whatever view it is given, which lets another binding call it on an included subtree. The
 * constructor then stores some views in a second field as well.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.R;

/**
 * View binding for the locked-collection layout. The code field, the tag list and the cover list are read under two names each.
 */
public final class LayoutEnterUnlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by R.id.content_layout inside the root, and separate from rootView, which is the view
   * bind receives.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView lockIcon;

  /** The lock icon again, under the name the unlock animations read it by. */
  @NonNull
  public final ImageView unlockIcon;

  @NonNull
  public final TextView unlockTitleText;

  @NonNull
  public final TextView unlockDescText;

  @NonNull
  public final EditText codeEditText;

  /**
   * Same EditText as codeEditText; both are set from one argument.
   */
  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView unlockButton;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final ImageView searchButton;

  /**
   * A ConstraintLayout Group; changing its visibility changes the views it references all
   * together.
   */
  @NonNull
  public final Group groupCode;

  @NonNull
  public final Group groupShare;

  @NonNull
  public final RecyclerView tagRecyclerView;

  /**
   * Same RecyclerView as tagRecyclerView.
   */
  @NonNull
  public final RecyclerView flexboxRecycler;

  @NonNull
  public final RecyclerView coverRecyclerView;

  /**
   * Same RecyclerView as coverRecyclerView.
   */
  @NonNull
  public final RecyclerView thumbsRecycler;

  public LayoutEnterUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView lockIcon,
      @NonNull TextView unlockTitleText,
      @NonNull TextView unlockDescText,
      @NonNull EditText codeEditText,
      @NonNull TextView unlockButton,
      @NonNull ImageView filterButton,
      @NonNull ImageView sortButton,
      @NonNull ImageView searchButton,
      @NonNull Group groupCode,
      @NonNull Group groupShare,
      @NonNull RecyclerView tagRecyclerView,
      @NonNull RecyclerView coverRecyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.lockIcon = lockIcon;
    this.unlockIcon = lockIcon;
    this.unlockTitleText = unlockTitleText;
    this.unlockDescText = unlockDescText;
    this.codeEditText = codeEditText;
    this.inputText = codeEditText;
    this.unlockButton = unlockButton;
    this.filterButton = filterButton;
    this.sortButton = sortButton;
    this.searchButton = searchButton;
    this.groupCode = groupCode;
    this.groupShare = groupShare;
    this.tagRecyclerView = tagRecyclerView;
    this.flexboxRecycler = tagRecyclerView;
    this.coverRecyclerView = coverRecyclerView;
    this.thumbsRecycler = coverRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up every required child view by id; the exception names the first one missing.
   */
  @NonNull
  public static LayoutEnterUnlockBinding bind(@NonNull View rootView) {
    // Written before each lookup, so on failure it still holds the id that was not found.
    int id;
    // A break skips the return and falls to the error path after the block.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.unlock_title_text;
      TextView unlockTitleText = rootView.findViewById(id);
      if (unlockTitleText == null) {
        break missingId;
      }

      id = R.id.unlock_desc_text;
      TextView unlockDescText = rootView.findViewById(id);
      if (unlockDescText == null) {
        break missingId;
      }

      // Checks run in order: if the code field is missing, the five earlier lookups have passed,
      // and the message names the resource behind R.id.code_edit_text.
      id = R.id.code_edit_text;
      EditText codeEditText = rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.unlock_button;
      TextView unlockButton = rootView.findViewById(id);
      if (unlockButton == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageView filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.sort_button;
      ImageView sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.group_code;
      Group groupCode = rootView.findViewById(id);
      if (groupCode == null) {
        break missingId;
      }

      id = R.id.group_share;
      Group groupShare = rootView.findViewById(id);
      if (groupShare == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.cover_recycler_view;
      RecyclerView coverRecyclerView = rootView.findViewById(id);
      if (coverRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root fails with a
      // ClassCastException after all lookups succeed.
      return new LayoutEnterUnlockBinding((ConstraintLayout) rootView, contentLayout, lockIcon, unlockTitleText, unlockDescText, codeEditText, unlockButton, filterButton, sortButton, searchButton, groupCode, groupShare, tagRecyclerView, coverRecyclerView);
    }
    // getResourceName gives the full package:type/entry name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller such as the collection binding never holds a
    // partial unlock binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
