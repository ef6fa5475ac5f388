/*
 * Holds one list row inflated from the item_makeup_beauty_none layout, and exposes its icon and
 * name text views as public fields for a list adapter to fill.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelpers;

import com.eltator.R;


public final class NoneMakeupHolder extends RecyclerView.ViewHolder {

    /**
     * Field initializers run after the super constructor has set itemView, so these lookups search
     * the row that was just inflated.
     */
    public final ImageView imgIcon = itemView.findViewById(R.id.img_icon);
    public final TextView textEffectName = itemView.findViewById(R.id.text_effete_name);

    public NoneMakeupHolder(ViewGroup group) {
        super(StringHelpers.inflate(group, "parentView", R.layout.item_makeup_beauty_none, group, false));
    }
}
