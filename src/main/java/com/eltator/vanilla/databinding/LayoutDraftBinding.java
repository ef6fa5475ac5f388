/*
 * Abstract data-binding base that holds five views as final fields, each set once in the
 * constructor: two FrameLayouts, a LinearLayout, a RecyclerView and a TextView. The layout has no
 * bindable variables, so subclasses only map the views and manage the dirty flag.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutDraftBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;

    public LayoutDraftBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout topFrame, FrameLayout bottomFrame, LinearLayout listContainer, RecyclerView recyclerView, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }
}
