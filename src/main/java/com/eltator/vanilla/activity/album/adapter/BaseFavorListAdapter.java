/*
 * Base adapter for lists of FavorCollection entries: subclasses supply the layout resource, the
 * holder type and the per-item binding. Creating a row inflates getLayoutRes without attaching it
 * and passes the view to createHolder. Binding first lets the holder bind itself from the shared
 * favorites list, then calls the subclass's bindItem. getItemCount follows favorites.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.album.bean.FavorCollection;

import app.album.listener.FavorListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFavorListAdapter<VH extends BaseFavorListHolder> extends RecyclerView.Adapter<VH> {
    public List<FavorCollection> favorites = new ArrayList<>();
    public FavorListener listener;

    public abstract int getLayoutRes();

    public BaseFavorListAdapter(FavorListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the inflated but unattached view from getLayoutRes and wraps it in the subclass's
     * holder.
     */
    public abstract VH createHolder(View rootView);

    /**
     * Runs after the holder's own bindItem, so subclass binding can overwrite what the holder set.
     */
    public abstract void bindItem(BaseFavorListHolder holder, int position);

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        BaseFavorListHolder vh = (BaseFavorListHolder) holder;
        // The holder gets the whole list plus the position and reads its own entry from it.
        vh.bindItem(favorites, position);
        bindItem(vh, position);
    }

    @NonNull
    public VH inflateHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
    }
}
