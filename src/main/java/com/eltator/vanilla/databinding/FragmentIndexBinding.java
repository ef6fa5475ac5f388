/*
 * Abstract data-binding base with no view fields; it only forwards the binding component, root and
 * local field count to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentIndexBinding extends ViewDataBinding {
    public FragmentIndexBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
