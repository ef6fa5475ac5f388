package com.eltator.vanilla.activity.album.adapter;

import androidx.recyclerview.widget.RecyclerView;

import i.c_2;

@c_2
public final class MainMineHeaderHolder extends RecyclerView.ViewHolder {
    /**
     * Holds no views of its own, and the constructor is protected.
     */
    protected MainMineHeaderHolder() {
        super(null);
    }
}
