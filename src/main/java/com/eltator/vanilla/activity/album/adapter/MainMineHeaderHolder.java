/*
 * Holder type for a header row, built with no item view.
 */
package com.eltator.vanilla.activity.album.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class MainMineHeaderHolder extends RecyclerView.ViewHolder {
    protected MainMineHeaderHolder() {
        super(null);
    }
}
