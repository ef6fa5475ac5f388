/*
 * Holds the views of one background cell and draws its download state. The adapter writes title,
 * image, badges and selection mark straight through the public fields. It calls bindDownloadState
 * both on full binds and for PAYLOAD_UPDATE refreshes, so download display logic lives only here.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.R;

import background.layer.BackgroundActionListener;

public class BackgroundInnerViewHolder extends RecyclerView.ViewHolder {
    public BackgroundActionListener listener;
    public View contentContainer;

    public TextView title;
    public SimpleDraweeView image;
    public View selectedMark;
    public ImageView downloadIcon;
    public ProgressBar progressBar;
    public View progressContainer;
    public View professionBadge;

    public BackgroundInnerViewHolder(@NonNull View parent, BackgroundActionListener listener) {
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_video_item_background_inner, (ViewGroup) parent, false));

        parent.getContext();

        title = itemView.findViewById(R.id.item_title);
        image = itemView.findViewById(R.id.item_image);
        selectedMark = itemView.findViewById(R.id.item_selection);
        downloadIcon = itemView.findViewById(R.id.item_download);
        progressBar = itemView.findViewById(R.id.item_progress);
        contentContainer = itemView.findViewById(R.id.content_container);
        progressContainer = itemView.findViewById(R.id.progress_container);
        professionBadge = itemView.findViewById(R.id.profession_badge);

        // Kept on the holder because BackgroundItemClickListener is built from the holder.
        this.listener = listener;
    }

    public void bindDownloadState(BackgroundMenuItem data) {
        // Every branch sets all three download views, so a recycled cell shows nothing left over
        // from a previous state.
        switch (data.getDownloadState()) {
            // downloading
            case 1:
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                // The float progress is truncated, so 42.9 shows as 42, measured against the bar's
                // maximum from the layout.
                progressBar.setProgress((int) data.getDownloadProgress());
                break;

            // downloaded
            case 2:
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                break;

            // Any other state, including 0, which a fresh BackgroundMenuItem holds by default,
            // shows the download icon.
            default:
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.mipmap.menu_item_status_download);
                progressBar.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                break;
        }
    }
}
