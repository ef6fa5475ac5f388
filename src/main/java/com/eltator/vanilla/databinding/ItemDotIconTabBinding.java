package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a tab with an icon, a label and a dot view; getRoot returns the
 * ConstraintLayout root.
 */
public final class ItemDotIconTabBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final View dotView;

    /**
     * Stores the views exactly as given, with no null checks.
     */
    public ItemDotIconTabBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconView,
            @NonNull TextView labelView, @NonNull View dotView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelView = labelView;
        this.dotView = dotView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
