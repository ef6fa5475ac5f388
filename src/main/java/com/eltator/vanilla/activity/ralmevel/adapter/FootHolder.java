/*
 * A ViewHolder that only wraps the given view and adds no fields or binding logic.
 */
package com.eltator.vanilla.activity.ralmevel.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FootHolder extends RecyclerView.ViewHolder  {
    public FootHolder(View view) {
        super(view);
     }
}
