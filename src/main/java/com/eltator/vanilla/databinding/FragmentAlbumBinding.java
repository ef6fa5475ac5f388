/*
 * Abstract data-binding base that exposes one FrameLayout view; the concrete subclass supplies it
 * and forwards the binding component, root and local field count to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAlbumBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    public FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }
}
