/*
 * Abstract data-binding base exposing a TemplateCustomConstraintLayout and a
 * PreviewVideoTextureView. The subclass supplies these views from mapped slots and forwards
 * component, root and local field count to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.widget.PreviewVideoTextureView;
import com.eltator.vanilla.widget.TemplateCustomConstraintLayout;

public abstract class FragmentExportEditTemplateBinding extends ViewDataBinding {
    @NonNull
    public final TemplateCustomConstraintLayout templateLayout;

    @NonNull
    public final PreviewVideoTextureView previewTextureView;

    /**
     * templateLayout receives the layout root and previewTextureView the texture view, as the
     * subclass passes them from slots 0 and 1.
     */
    public FragmentExportEditTemplateBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount, TemplateCustomConstraintLayout templateLayout, FrameLayout frameLayout,
                                             PreviewVideoTextureView previewTexture) {
        super(_bindingComponent, _root, _localFieldCount);
        this.templateLayout = templateLayout;
        this.previewTextureView = previewTexture;
    }
}
