/*
 * Binds one material tile: after the base binding it shows a formatted duration only for positive
 * durations, a pro badge for pro items, and a type label chosen from the adapter category's
 * material group resource type. Two tile sizes are read from dimension resources at construction
 * for adapters that resize tiles by position.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;

import app.album.listener.AlbumSelectionListener;
import app.core.VideoUtils;
import app.clipboard.MiscUtils;

import java.util.List;

public class LayoutVersatileHolder extends BaseMaterialHolder {
    public final TextView durationView;
    public final TextView labelView;
    public final ImageView proIcon;
    /**
     * Pixel sizes from dimension resources, truncated to int; the mix adapter uses firstSize for
     * position 0 and otherSize for every other position.
     */
    public final int firstSize;
    public final int otherSize;

    @Override
    public void bind(BaseMaterialAdapter adapter, List<BaseMaterial> items, int position, AlbumSelectionListener selectionHandler, SelectionUIType uiType) {
        super.bind(adapter, items, position, selectionHandler, uiType);
        long duration = items.get(position).getDuration();
        // Zero or negative durations hide the view entirely, so items without a length show no
        // duration; visibility is set in both branches because holders are recycled.
        if (duration > 0) {
            this.durationView.setText(MiscUtils.formatDuration(duration));
            this.durationView.setVisibility(View.VISIBLE);
        } else {
            this.durationView.setVisibility(View.GONE);
        }

        final Resources resources = itemView.getResources();
        this.proIcon.setVisibility(items.get(position).isPro() ? View.VISIBLE : View.GONE);

        // The label depends on the adapter's category, not on the item, so every tile in one
        // adapter shows the same label. Types 5, 6 and 7 each get their own icon and string (sound
        // effect, adjustment, video template); any other type hides the label.
        final int t = adapter.category.getMaterialGroup().getResourceType();
        switch (t) {
            case 5: {
                this.labelView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_asmr_sans_sep), null, null, null);
                this.labelView.setText(resources.getString(R.string.sound_effect));
                this.labelView.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                this.labelView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.adjustment_icon), null, null, null);
                this.labelView.setText(resources.getString(R.string.adjustment));
                this.labelView.setVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                this.labelView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_template_tag), null, null, null);
                this.labelView.setText(resources.getString(R.string.video_template));
                this.labelView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                this.labelView.setVisibility(View.GONE);
                break;
            }
        }
    }

    public LayoutVersatileHolder(@NonNull View itemView) {
        super(itemView);


        // Sizes come from the application context's resources rather than the item view's, and
        // both are computed for every holder even when its adapter never resizes tiles.
        firstSize = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.item_size_big);
        otherSize = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.item_size_small);

        durationView = itemView.findViewById(R.id.duration_view);
        labelView = itemView.findViewById(R.id.label_view);
        proIcon = itemView.findViewById(R.id.pro_icon);
    }
}
