/*
 * A RecyclerView row for one favourite package. The row layout is inflated once and its cover,
 * name and count views are kept. bind fills them from the FavoritePkgResponse inside a
 * FavoritePkgListModel.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model.FavoritePkgListModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model.IFavoritePkgListModel;

/**
 * A favourite package row: cover, name and the number of materials in it.
 */
public final class FavoritePkgItemHolder extends RecyclerView.ViewHolder {
    private final ImageView cover;
    private final TextView name;
    private final TextView count;

    /**
     * Inflating with attachToRoot false lets RecyclerView attach the row itself; parent only
     * supplies the context and layout params.
     */
    public FavoritePkgItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.favor_recycler_item_collect, parent, false));
        cover = itemView.findViewById(R.id.favor_list_image);
        name = itemView.findViewById(R.id.favor_list_name);
        count = itemView.findViewById(R.id.favor_list_count);
    }

    public void bind(IFavoritePkgListModel model) {
        // Any other IFavoritePkgListModel is skipped without clearing the views, so a recycled row
        // keeps the text and image of its earlier binding.
        if (!(model instanceof FavoritePkgListModel)) {
            return;
        }
        FavoritePkgResponse response = ((FavoritePkgListModel) model).response;
        name.setText(response.getResourceName());
        count.setText(String.valueOf(response.getMaterialCount()));
        // Glide ties the request to the cover view, so a newer load into the same recycled view
        // replaces the earlier one.
        Glide.with(cover).load(response.getResourceCoverUrl()).into(cover);
    }
}
