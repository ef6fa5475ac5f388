/*
 * Wraps the course share pop-up, which is rooted in a LinearLayout. Only bind is offered, so the
 * caller inflates the layout itself and passes in the root. bind finds the course caption, the
 * system share entry, the Weibo and WeChat icon and caption pairs, and the cancel entry, and fails
 * at once if any of them is missing.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.R;

/**
 * View binding for the course share pop-up: one icon and caption per share channel.
 */
public final class PopShareCourceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView course;

  @NonNull
  public final TextView systemShare;

  @NonNull
  public final ImageView weiboShareIv;

  @NonNull
  public final TextView weiboShareTv;

  @NonNull
  public final ImageView wechatShareIv;

  @NonNull
  public final TextView wechatShareTv;

  @NonNull
  public final TextView cancel;

  /**
   * The constructor takes views that were already found; bind is the path that first checks each
   * one exists.
   */
  public PopShareCourceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView course,
      @NonNull TextView systemShare,
      @NonNull ImageView weiboShareIv,
      @NonNull TextView weiboShareTv,
      @NonNull ImageView wechatShareIv,
      @NonNull TextView wechatShareTv,
      @NonNull TextView cancel) {
    this.rootView = rootView;
    this.course = course;
    this.systemShare = systemShare;
    this.weiboShareIv = weiboShareIv;
    this.weiboShareTv = weiboShareTv;
    this.wechatShareIv = wechatShareIv;
    this.wechatShareTv = wechatShareTv;
    this.cancel = cancel;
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
  public static PopShareCourceBinding bind(@NonNull View rootView) {
    // Tracks the id last looked up so the error below can name the view that was not found.
    int id;
    missingId: {
      id = R.id.course;
      TextView course = rootView.findViewById(id);
      if (course == null) {
        break missingId;
      }

      id = R.id.system_share;
      TextView systemShare = rootView.findViewById(id);
      if (systemShare == null) {
        break missingId;
      }

      // Each channel has an icon and a caption under separate ids, and both are required.
      id = R.id.weibo_share_iv;
      ImageView weiboShareIv = rootView.findViewById(id);
      if (weiboShareIv == null) {
        break missingId;
      }

      id = R.id.weibo_share_tv;
      TextView weiboShareTv = rootView.findViewById(id);
      if (weiboShareTv == null) {
        break missingId;
      }

      id = R.id.wechat_share_iv;
      ImageView wechatShareIv = rootView.findViewById(id);
      if (wechatShareIv == null) {
        break missingId;
      }

      id = R.id.wechat_share_tv;
      TextView wechatShareTv = rootView.findViewById(id);
      if (wechatShareTv == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the root passed in to be a LinearLayout.
      return new PopShareCourceBinding((LinearLayout) rootView, course, systemShare, weiboShareIv, weiboShareTv, wechatShareIv, wechatShareTv, cancel);
    }
    // Only the first missing id in lookup order is reported; for example, without cancel the
    // message names the cancel id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
