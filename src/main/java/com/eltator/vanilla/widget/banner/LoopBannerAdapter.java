package com.eltator.vanilla.widget.banner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the real data. With more than one real item, it adds a head copy of the last item and a
 * tail copy of the first.
 */
public abstract class LoopBannerAdapter<HOLDER extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<HOLDER> {

    public final boolean canLoop() {
        return getRealItemCount() > 1;
    }

    /**
     * When looping, one extra item is added at each end to wrap around.
     */
    @Override
    public final int getItemCount() {
        // 3 real items give 5; 1 real item gives 1; 0 gives 0.
        return canLoop() ? getRealItemCount() + 2 : getRealItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        toRealPosition(position);
        // getRealItemViewType takes no position, so every item gets the same view type.
        return getRealItemViewType();
    }

    @Override
    public final void onBindViewHolder(@NotNull HOLDER holder, int position) {
        bindRealViewHolder(holder, toRealPosition(position));
    }

    @NotNull
    @Override
    public final HOLDER onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return createRealViewHolder(parent, viewType);
    }

    public abstract HOLDER createRealViewHolder(@NotNull ViewGroup parent, int viewType);

    public abstract void bindRealViewHolder(@NotNull HOLDER holder, int position);

    public abstract int getRealItemCount();

    public int getRealItemViewType() {
        return 0;
    }

    /**
     * Maps an adapter position to the position in the real data; the first and last
     * adapter items mirror the last and first real items.
     */
    public final int toRealPosition(int position) {
        // With 3 real items: 0→2, 4→0, 1..3→0..2. When not looping, the position is returned
        // unchanged.
        if (canLoop()) {
            boolean isHead = position == 0;
            boolean isTail = position == getItemCount() - 1;

            if (isHead) {
                position = getRealItemCount() - 1;
            } else if (isTail) {
                position = 0;
            } else {
                position--;
            }
        }

        return position;
    }
}
