/*
 * Wraps a tab item whose FrameLayout root holds a text label and a dot view; bind looks up both
 * children by id and builds the binding, or throws with the name of the id it could not find.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDotTabBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final TextView labelView;

    /**
     * Refers to the same TextView as labelView, since the constructor assigns both from one
     * argument.
     */
    @NonNull
    public final TextView tabText;
    @NonNull
    public final View dotView;

    public ItemDotTabBinding(@NonNull FrameLayout rootLayout, @NonNull TextView labelView,
            @NonNull View dotView) {
        this.rootLayout = rootLayout;
        this.labelView = labelView;
        this.tabText = labelView;
        this.dotView = dotView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemDotTabBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = 2131297616;
        // If this lookup fails, id still holds the label id when the message is built.
        TextView labelView = (TextView) rootView.findViewById(2131297616);
        if (labelView != null) {
            id = 2131297771;
            View dotView = rootView.findViewById(2131297771);
            if (dotView != null) {
                // Throws ClassCastException if the root is not a FrameLayout.
                return new ItemDotTabBinding((FrameLayout) rootView, labelView, dotView);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
}
