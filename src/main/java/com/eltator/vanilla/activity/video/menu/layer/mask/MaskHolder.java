/*
 * Caches the title text, the icon image and a background LinearLayout of one mask list row, so
 * binding does not repeat findViewById.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

public final class MaskHolder extends RecyclerView.ViewHolder {
    public TextView      titleView;
    public ImageView     iconView;
    public LinearLayout  backLayout;

    public MaskHolder(View itemView) {
        super(itemView);
        View titleView = itemView.findViewById(R.id.title);
        this.titleView = (TextView) titleView;
        View iconView = itemView.findViewById(R.id.icon);
        this.iconView = (ImageView) iconView;
        // This view is looked up by a numeric id, and each cast throws ClassCastException if the
        // layout holds a different view type.
        View linearLayout = itemView.findViewById(2131296377);
        backLayout = (LinearLayout) linearLayout;
    }
}
