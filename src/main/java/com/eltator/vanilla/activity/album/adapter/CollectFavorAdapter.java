/*
 * Adapter for favorite collections gathered from other authors, built on the favor-list base
 * adapter with the collect row layout. Both holder creation paths inflate
 * favor_recycler_item_collect and wrap the view in a CollectFavorHolder. bindItem attaches a
 * listener to the whole row and a separate listener to the count container, and both listeners
 * capture the FavorCollection at the given position.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

import app.album.listener.FavorListener;
import app.album.click.CollectFavorActionClick;
import app.album.click.CollectFavorClick;

public class CollectFavorAdapter extends BaseFavorListAdapter<BaseFavorListHolder> {

    @NonNull
    @Override
    public BaseFavorListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Routes to the ViewGroup overload of createHolder, so every holder is inflated from the
        // collect layout.
        return createHolder(parent);
    }

    @NonNull
    @Override
    public BaseFavorListHolder inflateHolder(@NonNull ViewGroup parent, int position) {
        return createHolder(parent);
    }

    /**
     * The layout id here must stay in step with getLayoutRes.
     */
    @NonNull
    public CollectFavorHolder createHolder(@NonNull ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favor_recycler_item_collect, parent, false);
        return new CollectFavorHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.favor_recycler_item_collect;
    }

    public CollectFavorAdapter(FavorListener actionHandler) {
        super(actionHandler);
    }

    @Override
    public void bindItem(final BaseFavorListHolder holder, final int position) {
        FavorCollection item = favorites.get(position);

        // A click on the row and a click on the count container go to different click handlers for
        // the same item.
        holder.itemView.setOnClickListener(new CollectFavorClick(this, item));

        holder.container
                .setOnClickListener(new CollectFavorActionClick(this, item));
    }

    /**
     * Wraps an already inflated view, so this overload depends on the caller having used the
     * matching layout.
     */
    @Override
    public BaseFavorListHolder createHolder(View view) {
        return new CollectFavorHolder(view);
    }
}
