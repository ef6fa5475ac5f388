/*
 * Adapter for favorite collections the user created, built on the favor-list base adapter with the
 * create row layout. A full bind fills the row's data through the holder, then attaches a listener
 * to the row and a separate listener to the count container. Both listeners capture the
 * FavorCollection at the given position.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

import app.album.listener.FavorListener;
import app.album.click.CreateFavorClick;
import app.album.click.CreateFavorOptionClick;

public class CreateFavorAdapter extends BaseFavorListAdapter<BaseFavorListHolder> {

    @Override
    public void onBindViewHolder(@NonNull BaseFavorListHolder holder, int position) {
        ((CreateFavorHolder) holder).bindItem(favorites, position);
        bindItem(holder, position);
    }

    @Override
    public BaseFavorListHolder createHolder(View view) {
        return new CreateFavorHolder(view);
    }

    public CreateFavorAdapter(FavorListener favorListener) {
        super(favorListener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.favor_recycler_item_create;
    }

    @Override
    public void bindItem(final BaseFavorListHolder holder, final int position) {

        FavorCollection item = favorites.get(position);

        // Compared with CollectFavorAdapter, the roles are swapped here: the row opens the option
        // click and the count container gets CreateFavorClick.
        holder.itemView.setOnClickListener(new CreateFavorOptionClick(this, item));

        holder.container
                .setOnClickListener(new CreateFavorClick(this, item));
    }
}
