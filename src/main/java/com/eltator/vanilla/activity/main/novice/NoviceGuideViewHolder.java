/*
 * ViewHolder for one guide item. It inflates item_novice_list and looks up the image and
 * controller views once. It also holds the adapter's current pulse animation so a later bind can
 * stop it.
 */
package com.eltator.vanilla.activity.main.novice;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelpers;

import com.eltator.vanilla.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 新手图片引导用的 ViewHolder
 */
public final class NoviceGuideViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;

    public final View controllerView;

    /**
     * Assigned by the adapter only for unchecked items. It stays null until the first such bind.
     */
    public AnimatorSet animatorSet;

    /**
     * The null check covers holders that never pulsed. Animations that are not running are left
     * alone.
     */
    public void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    public NoviceGuideViewHolder(ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView adds the item view
        // itself.
        super(StringHelpers.inflateLayout(parent, "parent", R.layout.item_novice_list, parent, false));
        View findViewById = itemView.findViewById(R.id.novice_image);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.novice_image)");
        imageView = (ImageView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.view_controller);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.view_controller)");
        controllerView = findViewById2;
    }
}
