/*
 * Wraps another adapter and adds a head row at position 0. Counts, view types and binding are
 * forwarded with the position lowered by one, and the observer registered in the constructor
 * raises each change the wrapped adapter reports by one before announcing it here. The head row is
 * inflated but never bound, so it shows whatever headLayout holds.
 */
package com.eltator.vanilla.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one head item, inflated from headLayout, before every item of the wrapped adapter. The
 * wrapped adapter keeps its own positions: its item n is shown at n + 1, and its change
 * notifications are passed on shifted by one.
 */
public class HeadRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view type of the head row; a wrapped adapter returning the same value would get a
     * head view instead of its own holder.
     */
    public static final int TYPE_HEAD = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    @LayoutRes
    private final int headLayout;

    @SuppressWarnings("unchecked")
    public HeadRecyclerViewAdapter(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, @LayoutRes int headLayout) {
        // Unchecked cast so holders can be passed as plain ViewHolders; the wrapped adapter is
        // only asked to bind holders of its own view types, since position 0 never reaches it.
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        this.headLayout = headLayout;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change carries no positions, so it passes on unshifted.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Each item of a moved block is reported as its own single move, shifted by one: a
                // move from 2 to 5 becomes 3 to 6.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Wrapped view types pass through unchanged, so onCreateViewHolder can hand them straight
        // back to the wrapped adapter.
        return position == 0 ? TYPE_HEAD : adapter.getItemViewType(position - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View head = LayoutInflater.from(parent.getContext()).inflate(headLayout, parent, false);
            return new HeadViewHolder(head);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The head holder at 0 is skipped; position 3 binds the wrapped item 2.
        if (position > 0) {
            adapter.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Same shift for partial binds that carry payloads.
        if (position > 0) {
            adapter.onBindViewHolder(holder, position - 1, payloads);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
