/*
 * Declares the views of a template video picker layout for data binding: a RecyclerView plus title
 * and subtitle labels. LayoutSelectTemplateVideoBindingImpl supplies all three through the
 * constructor, which stores them unchanged in final fields.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutSelectTemplateVideoBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    public LayoutSelectTemplateVideoBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, AppCompatTextView titleText, AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
