/*
 * Inflates one menu cell and looks up its views once, exposing them as public fields for
 * AnimeInnerAdapter to fill. updateDownloadState maps an item's integer download state to the
 * visibility of the download icon, the progress bar and the download mask.
 */
package com.eltator.vanilla.activity.video.menu.layer.anime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import com.facebook.drawee.view.SimpleDraweeView;

import anime.apply.AnimeHost;

public class AnimeInnerViewHolder extends RecyclerView.ViewHolder {

  public final AnimeHost listener;

  /**
   * Field initialisers run after super(...) returns, so itemView is already the inflated layout
   * when findViewById is called.
   */
  public final TextView titleView = itemView.findViewById(R.id.title_view);
  public final SimpleDraweeView imageView = itemView.findViewById(R.id.image_view);
  public final View selectedView = itemView.findViewById(R.id.selected_view);
  public final ImageView downloadIcon = itemView.findViewById(R.id.download_icon);
  public final ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
  public final View maskView = itemView.findViewById(R.id.mask_view);
  public final View downloadMask = itemView.findViewById(R.id.download_mask);
  public final View professionalBadge = itemView.findViewById(R.id.professional_badge);


  public AnimeInnerViewHolder(@NonNull View parent, AnimeHost listener) {
    // The parent must be a ViewGroup because of the cast. attachToRoot false leaves attaching to
    // RecyclerView while still using the parent's layout params.
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_anime_item, (ViewGroup) parent, false));
    this.listener = listener;
  }

  public void updateDownloadState(AnimeMenuItem item) {
    // Empty items only hide the icon. The progress bar and the mask keep whatever visibility they
    // had before.
    if (item.isEmpty()) {
      downloadIcon.setVisibility(View.GONE);
      return;
    }

    final int downloadState = item.getDownloadState();
    switch (downloadState) {

      // 下载中
      case 1:
        downloadIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        downloadMask.setVisibility(View.VISIBLE);
        // The float progress is truncated toward zero, e.g. 42.9 becomes 42.
        progressBar.setProgress((int) item.getDownloadProgress());
        break;

      // 下载完成
      case 2:
        downloadIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        downloadMask.setVisibility(View.GONE);
        break;

      // default 下载图标状态
      default:
        // Every other state, including the default 0 of a newly built item, shows the download
        // icon.
        downloadIcon.setVisibility(View.VISIBLE);
        downloadIcon.setImageResource(R.drawable.btn_detail_store);
        progressBar.setVisibility(View.GONE);
        downloadMask.setVisibility(View.GONE);
        break;
    }
  }

}
