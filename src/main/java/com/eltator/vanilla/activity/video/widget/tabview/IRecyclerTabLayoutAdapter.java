/*
 * Base adapter for the tab strip. Subclasses create holders and style each tab in bindTabView.
 * This class owns the tab list, the selection and text settings, and a map from each position to
 * the last holder bound there. Every bind records the holder, installs a TabClickListener built
 * from this adapter and the position, then delegates to bindTabView.
 */
package com.eltator.vanilla.activity.video.widget.tabview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.overlay.tab.KeyValue;
import app.overlay.tab.TabClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class IRecyclerTabLayoutAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Nullable
    public abstract T getItem(int position);

    public abstract void bindTabView(@NonNull RecyclerView.ViewHolder holder, int position);

    public final ArrayList<KeyValue<T>> mData = new ArrayList<>();
    public final HashMap<Integer, RecyclerView.ViewHolder> mViewHolders = new HashMap<>();

    public final OnItemClickListener mClickListener;
    public int selectedPosition = 0;
    public int typefaceStyle;
    public int textSize;

    public IRecyclerTabLayoutAdapter(@NonNull OnItemClickListener clickListener) {
        // A null listener is rejected here even though the parameter is marked non-null, so click
        // handling can later use the field without checks.
        if (clickListener == null) {
            throw new IllegalArgumentException();
        }
        this.mClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Entries are keyed by position, so a later bind of the same position replaces the entry.
        // A holder rebound to another position also stays mapped under its old key.
        mViewHolders.put(position, holder);
        holder.itemView.setOnClickListener(new TabClickListener(this, position));
        bindTabView(holder, position);
    }

    @Nullable
    public RecyclerView.ViewHolder getViewHolder(int position) {
        // Returns null for a position that has never been bound.
        return mViewHolders.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
