/*
 * Gives typed access to a tab item with an icon, a label and a dot view. inflate builds the item
 * layout detached, adds it to the parent when asked, and passes the root to bind, which looks up
 * the three children by id before building the binding. The root must be a ConstraintLayout
 * because bind casts it.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import com.eltator.vanilla.R;

public final class ItemDotIconTabBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;
    /**
     * Filled from the constructor's dotView argument; bind finds it under v_tab_dot.
     */
    @NonNull
    public final View vTabDot;

    public ItemDotIconTabBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconView,
            @NonNull TextView labelView, @NonNull View dotView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelView = labelView;
        this.vTabDot = dotView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemDotIconTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Inflating with false keeps root as the item layout rather than the parent; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_dot_icon_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view by id; the exception names the first one missing.
     */
    @NonNull
    public static ItemDotIconTabBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it still holds the id that was not found.
        int id;
        // A failed lookup breaks to the exception code after this block.
        missingId: {
            id = R.id.icon_view;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.label_view;
            TextView labelView = rootView.findViewById(id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.v_tab_dot;
            View dotView = rootView.findViewById(id);
            if (dotView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemDotIconTabBinding((ConstraintLayout) rootView, iconView, labelView, dotView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
