/*
 * Holds typed references to the views of a collection page laid out under a CoordinatorLayout. The
 * page has an app bar with a collapsing toolbar and header images and texts, a tab strip over a
 * ViewPager, a transition view, and an included locked section that gets its own
 * LayoutEnterUnlockBinding. The static bind method resolves each child by id from the root it is
 * given and passes them all to the constructor. getRoot returns that root. Every field is final
 * and set once, so a binding never changes after it is built.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.view.CollectionTransitionView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for a remote material collection page. The included locked layout is read under two names.
 */
public final class FragmentRemoteMaterialCollectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind gets it by casting the view it was given, not through an id lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CollectionTransitionView transitionView;

  /**
   * Built by LayoutEnterUnlockBinding.bind over the view found under R.id.layout_locked, so its
   * own fields are resolved inside that subtree only.
   */
  @NonNull
  public final LayoutEnterUnlockBinding layoutLocked;

  /**
   * Points to the same object as layoutLocked, because the constructor sets both from one
   * argument; a view reached through either field is the same view.
   */
  @NonNull
  public final LayoutEnterUnlockBinding enterUnlockBinding;

  public FragmentRemoteMaterialCollectionBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull Toolbar toolbar,
      @NonNull RelativeLayout relativeLayout,
      @NonNull ImageView avatarImage,
      @NonNull ImageView imageView,
      @NonNull TextView titleText,
      @NonNull TextView countText,
      @NonNull TextView actionText,
      @NonNull TextView subtitleText,
      @NonNull ImageView backImage,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager,
      @NonNull CollectionTransitionView transitionView,
      @NonNull LayoutEnterUnlockBinding layoutLocked) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    this.relativeLayout = relativeLayout;
    this.avatarImage = avatarImage;
    this.imageView = imageView;
    this.titleText = titleText;
    this.countText = countText;
    this.actionText = actionText;
    this.subtitleText = subtitleText;
    this.backImage = backImage;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.transitionView = transitionView;
    this.layoutLocked = layoutLocked;
    this.enterUnlockBinding = layoutLocked;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Looks up every required child view by id; the exception names the first one missing.
   */
  @NonNull
  public static FragmentRemoteMaterialCollectionBinding bind(@NonNull View rootView) {
    // Each step writes the id it is about to look up, so when a lookup fails, the value left here
    // is the id that failed.
    int id;
    // A break jumps past the return to the error path after the block; the block itself always
    // ends in the return, so the error path is reached only through a break.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first is reported.
      // For example, with both the toolbar and the tab layout absent, id stays at R.id.toolbar.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.transition_view;
      CollectionTransitionView transitionView = rootView.findViewById(id);
      if (transitionView == null) {
        break missingId;
      }

      id = R.id.layout_locked;
      // Fetched as a plain View because its children are resolved by the nested bind call below,
      // not here.
      View layoutLockedView = rootView.findViewById(id);
      if (layoutLockedView == null) {
        break missingId;
      }
      // If a child of the included layout is missing, the nested bind throws its own exception
      // naming that child. That error leaves from this line rather than from the check at the end
      // of this method.
      LayoutEnterUnlockBinding layoutLocked = LayoutEnterUnlockBinding.bind(layoutLockedView);

      // The cast requires the given root to be a CoordinatorLayout; any other root type fails here
      // with a ClassCastException, even after every lookup has passed.
      return new FragmentRemoteMaterialCollectionBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar, toolbar, relativeLayout, avatarImage, imageView, titleText, countText, actionText, subtitleText, backImage, tabLayout, viewPager, transitionView, layoutLocked);
    }
    // getResourceName turns the failed numeric id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a partial binding, so a caller never
    // receives a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
