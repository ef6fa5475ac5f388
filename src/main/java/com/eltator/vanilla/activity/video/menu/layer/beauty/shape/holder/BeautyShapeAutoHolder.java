/*
 * Row holder for the ProgressEffect item in the beauty shape list. It inflates
 * list_item_beaty_shape_auto, then sets the background, icon and label colour from the effect's
 * closed and selected flags.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import app.video.beauty.slider.ProgressEffect;

public final class BeautyShapeAutoHolder extends RecyclerView.ViewHolder {

    /**
     * These lookups run as field initializers after super() has set itemView, so they search the
     * inflated row.
     */
    public final View container = itemView.findViewById(R.id.layout);
    public final ImageView icon = itemView.findViewById(R.id.icon);
    public final TextView label = itemView.findViewById(R.id.label);

    public BeautyShapeAutoHolder(@NonNull ViewGroup parent) {
        // Inflating with attachToRoot false takes layout params from the parent but leaves adding
        // the row to RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_beaty_shape_auto, parent, false));
    }

    public final void bind(@NonNull ProgressEffect valueEffect) {
        label.setText(itemView.getContext().getString(R.string.beauty_item_auto));
        // A closed effect gets the gray background and close icon; any other effect gets the blue
        // background and open icon.
        if (valueEffect.isEffectClosed() == true) {
            container.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_bg_gray));
            icon.setImageResource(R.drawable.beauty_close_icon);
            label.setTextColor(Color.parseColor("#CC000000"));
        } else {
            container.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_bg_blue));
            icon.setImageResource(R.drawable.beauty_open_icon);
            label.setTextColor(Color.parseColor("#FF007AFF"));
        }
        // This step overrides the colour set above, making the label blue only when the effect is
        // selected and not closed. For example, an open but unselected effect ends up dark, not
        // with the blue the else branch set.
        if (valueEffect.isEffectSelected() == true && valueEffect.isEffectClosed() == false) {
            label.setTextColor(Color.parseColor("#FF007AFF"));
        } else {
            label.setTextColor(Color.parseColor("#CC000000"));
        }
    }

}
