/*
 * Abstract data-binding holder for a layout with a recycler view, a ConstraintLayout exposed as
 * clError, a name text and an included login layout binding. The generated subclass resolves these
 * views into slots and hands them to this constructor, which keeps them as final fields.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentMainMineBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clError;

    @NonNull
    public final LayoutLoginMainMineBinding loginLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Argument order follows the subclass's slot casts rather than field order, and the container
     * argument is stored under the name clError.
     */
    public FragmentMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, ConstraintLayout container, ImageView extraImage,
        LayoutLoginMainMineBinding loginLayout, TextView nameText, TextView extraText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.clError = container;
        this.loginLayout = loginLayout;
        this.nameText = nameText;
    }
}
