/*
 * Abstract data-binding base holding the tab item's icon and title views. A generated subclass
 * supplies these views, and the binding component, root and local field count are forwarded
 * unchanged to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutMaterialTabItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView title;
    public static final int DEFAULT_FLAG = 0x0;
    public LayoutMaterialTabItemBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageView icon, AppCompatTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
    }
}
