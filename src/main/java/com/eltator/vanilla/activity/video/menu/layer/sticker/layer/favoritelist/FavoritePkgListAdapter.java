/*
 * RecyclerView adapter that shows one FavoritePkgItemHolder row for each IFavoritePkgListModel in
 * items, binding the row by position. items starts as Kotlin's shared empty list, so the adapter
 * reports zero rows until a caller assigns a list.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.holder.FavoritePkgItemHolder;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model.IFavoritePkgListModel;

import java.util.List;

import kotlin.collections.EmptyList;

public final class FavoritePkgListAdapter extends RecyclerView.Adapter<FavoritePkgItemHolder> {
    /**
     * Public and reassigned from outside; assigning a new list does not refresh the RecyclerView
     * by itself, so a notify call is needed afterwards.
     */
    public List<? extends IFavoritePkgListModel> items;

    public FavoritePkgListAdapter() {
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public void onBindViewHolder(FavoritePkgItemHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @NonNull
    @Override
    public FavoritePkgItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FavoritePkgItemHolder(parent);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
