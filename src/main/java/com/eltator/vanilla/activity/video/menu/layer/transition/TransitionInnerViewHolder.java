/*
 * Holder for one transition cell in the horizontal list. It inflates the cell layout, keeps
 * references to the name, image, pro badge, selection indicator and download views, and holds the
 * action listener passed in by TransitionInnerAdapter. updateDownloadState maps an item's download
 * state onto the download icon, the progress bar and the bar's container.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

import app.transition.menu.TransitionActionTarget;

public class TransitionInnerViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public View proBadge;
    public SimpleDraweeView imageView;
    public View selectedIndicator;
    public ImageView downloadIcon;
    public ProgressBar downloadProgress;
    public View downloadProgressContainer;
    public View itemContainer;
    public TransitionActionTarget listener;

    public TransitionInnerViewHolder(@NonNull View parent, TransitionActionTarget listener) {
        // The parent is cast to ViewGroup for inflation. attachToRoot is false because
        // RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_transition_layout, (ViewGroup) parent, false));
        Context context = parent.getContext();

        nameText = itemView.findViewById(R.id.item_tv_name);
        imageView = itemView.findViewById(R.id.item_image_view);
        selectedIndicator = itemView.findViewById(R.id.item_select_view);
        downloadIcon = itemView.findViewById(R.id.item_download_image_view);
        downloadProgress = itemView.findViewById(R.id.item_download_progress);
        itemContainer = itemView.findViewById(R.id.item_fl_contain);
        downloadProgressContainer = itemView.findViewById(R.id.item_fl_download);
        proBadge = itemView.findViewById(R.id.item_pro_view);
        this.listener = listener;
    }

    public void updateDownloadState(TransitionMenuItem item) {
        // There are three cases. State 1 shows the progress bar and its container and hides the
        // icon. State 2 hides all three views. Any other value shows the download icon and hides
        // the progress views.
        switch (item.getDownloadState()) {
            case 1:
                downloadIcon.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.VISIBLE);
                downloadProgressContainer.setVisibility(View.VISIBLE);
                // The float progress is truncated to an int, so 42.9 shows as 42.
                downloadProgress.setProgress((int) item.getDownloadProgress());
                break;

            case 2:
                downloadIcon.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
                downloadProgressContainer.setVisibility(View.GONE);
                break;

            default:
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.icon_menu_down);
                downloadProgress.setVisibility(View.GONE);
                downloadProgressContainer.setVisibility(View.GONE);
                break;
        }
    }

}
