/*
 * Abstract data-binding base with one final field, contentView, set from the constructor's View
 * argument; the layout has no bindable variables.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutFragmentBinding extends ViewDataBinding {

    @NonNull
    public final View contentView;

    public LayoutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout keyView, View contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
    }
}
