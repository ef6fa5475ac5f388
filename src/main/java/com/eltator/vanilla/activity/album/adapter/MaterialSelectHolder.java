/*
 * Holds the views of one selection thumbnail: cover, duration text and its badge container,
 * template tag layout and delete button. All are looked up by id at construction and filled by the
 * selection adapter on each bind.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.widget.RoundRecImageView;

public class MaterialSelectHolder extends RecyclerView.ViewHolder {
    public ImageView coverView;
    public TextView durationView;
    public View durationBadge;
    public LinearLayout templateLayout;
    public ImageView deleteView;

    public MaterialSelectHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.material_cover);
        RoundRecImageView mCover = itemView.findViewById(R.id.round_image);
        durationView = itemView.findViewById(R.id.tv_durations);
        deleteView = itemView.findViewById(R.id.delete_btn);
        templateLayout = itemView.findViewById(R.id.ll_template);
        // The badge container is a separate view from the duration text so the adapter can hide
        // both together.
        durationBadge = itemView.findViewById(R.id.ll_durations);
    }
}
