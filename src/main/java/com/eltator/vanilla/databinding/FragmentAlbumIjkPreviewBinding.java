/*
 * Abstract data-binding base exposing one FrameLayout; the subclass passes that view in and
 * forwards component, root and local field count to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAlbumIjkPreviewBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    public FragmentAlbumIjkPreviewBinding(
            Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }
}
