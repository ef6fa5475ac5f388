/*
 * Holds the views of one effect grid cell, inflated from adapter_video_effects_menu_item and
 * looked up once, so VideoEffectListFragment.bindItem can set them for each position without
 * searching again.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;

public final class VideoEffectListHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final View proBadge;

    public TextView titleText;
    public View selectedMark;
    public ImageView stateIcon;
    public ProgressBar downloadProgress;
    public View downloadingMask;
    public View coverView;
    public View extraView;

    public VideoEffectListHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_effects_menu_item, parent, false));

        iconView = itemView.findViewById(R.id.iv);
        proBadge = itemView.findViewById(R.id.iv_effect_pro);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        titleText = itemView.findViewById(R.id.tv_title);
        selectedMark = itemView.findViewById(R.id.view_selected);
        stateIcon = itemView.findViewById(R.id.ivState);
        downloadProgress = itemView.findViewById(R.id.downloadBar);
        downloadingMask = itemView.findViewById(R.id.downloading_mask);
        // coverView uses the same id as the local imageView above, so both refer to the same view.
        coverView = itemView.findViewById(R.id.imageView);
        extraView = itemView.findViewById(R.id.extra_view);
    }
}
