/*
 * Holds the template preview page's views, each found by id under one root. bind tries each
 * required id in a fixed order inside a labeled block; the first lookup that returns null breaks
 * out with id still set, and that id's resource name goes into a NullPointerException. Only when
 * all eighteen lookups succeed is a binding built, with its root cast to RelativeLayout.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.R;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

/**
 * View binding for the template preview page. Its fields keep the one-letter names the page reads
 * them under; the root is a RelativeLayout, which the done button's layout params rely on.
 */
public final class FragmentTemplatePreviewBinding implements ViewBinding {
  /**
   * The view bind was given, kept as the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView b;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView f;

  @NonNull
  public final ImageView g;

  @NonNull
  public final ImageView h;

  @NonNull
  public final ImageView i;

  @NonNull
  public final ImageView j;

  @NonNull
  public final ImageView k;

  @NonNull
  public final BaseSeekBar l;

  /**
   * A second name for the same seek bar as l; both fields refer to one view.
   */
  @NonNull
  public final BaseSeekBar seekBar;

  @NonNull
  public final TextView m;

  @NonNull
  public final TextView o;

  @NonNull
  public final TextView p;

  @NonNull
  public final TextView q;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView s;

  @NonNull
  public final FrameLayout t;

  /**
   * Takes the views in the order bind finds them; seekBar has no parameter of its own and is set
   * from l.
   */
  public FragmentTemplatePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView b,
      @NonNull TextView c,
      @NonNull TextView d,
      @NonNull TextView e,
      @NonNull TextView f,
      @NonNull ImageView g,
      @NonNull ImageView h,
      @NonNull ImageView i,
      @NonNull ImageView j,
      @NonNull ImageView k,
      @NonNull BaseSeekBar l,
      @NonNull TextView m,
      @NonNull TextView o,
      @NonNull TextView p,
      @NonNull TextView q,
      @NonNull TextView r,
      @NonNull TextView s,
      @NonNull FrameLayout t) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.seekBar = l;
    this.m = m;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.t = t;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root bind received, not one of its child views.
    return rootView;
  }

  /**
   * Looks up every required child view by id; the exception names the first one missing.
   */
  @NonNull
  public static FragmentTemplatePreviewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the view that was missing.
    int id;
    // Labeled block: a break jumps past the return to the error path below, so the lookups stop at
    // the first missing view.
    missingId: {
      id = R.id.author_avatar;
      // Each lookup is typed by its variable, so a view of another class under this id throws
      // ClassCastException here rather than the missing-view error.
      ImageView b = rootView.findViewById(id);
      // For example, if author_avatar is absent, id stays R.id.author_avatar and none of the later
      // ids are tried.
      if (b == null) {
        break missingId;
      }

      id = R.id.clip_count_text;
      TextView c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      id = R.id.author_name_text;
      TextView d = rootView.findViewById(id);
      if (d == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.pause_time_text;
      TextView f = rootView.findViewById(id);
      if (f == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView g = rootView.findViewById(id);
      if (g == null) {
        break missingId;
      }

      id = R.id.pro_badge;
      ImageView h = rootView.findViewById(id);
      if (h == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView i = rootView.findViewById(id);
      if (i == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView j = rootView.findViewById(id);
      if (j == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      ImageView k = rootView.findViewById(id);
      if (k == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      BaseSeekBar l = rootView.findViewById(id);
      if (l == null) {
        break missingId;
      }

      id = R.id.select_index_text;
      TextView m = rootView.findViewById(id);
      if (m == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView o = rootView.findViewById(id);
      if (o == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView p = rootView.findViewById(id);
      if (p == null) {
        break missingId;
      }

      id = R.id.pause_duration_text;
      TextView q = rootView.findViewById(id);
      if (q == null) {
        break missingId;
      }

      id = R.id.progress_time_text;
      TextView r = rootView.findViewById(id);
      if (r == null) {
        break missingId;
      }

      id = R.id.tv_use;
      TextView s = rootView.findViewById(id);
      if (s == null) {
        break missingId;
      }

      id = R.id.play_area;
      FrameLayout t = rootView.findViewById(id);
      if (t == null) {
        break missingId;
      }

      // A root of any other class fails here with ClassCastException, after every child lookup has
      // already succeeded.
      return new FragmentTemplatePreviewBinding((RelativeLayout) rootView, b, c, d, e, f, g, h, i, j, k, l, m, o, p, q, r, s, t);
    }
    // Turns the numeric id into its resource name, so the message names the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
