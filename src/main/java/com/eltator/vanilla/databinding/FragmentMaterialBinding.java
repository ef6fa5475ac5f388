/*
 * Abstract data-binding base for a layout holding a recycler view and a badge text view; its
 * constructor forwards only the binding component, root and local field count.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentMaterialBinding extends ViewDataBinding {

    public FragmentMaterialBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, AppCompatTextView badgeView) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
