/*
 * Abstract data-binding base that exposes a single view, templateView, as a final field. The
 * constructor sets it after ViewDataBinding receives the component, root and local field count.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityExportEditTemplateBinding extends ViewDataBinding {

    @NonNull
    public final View templateView;

    public ActivityExportEditTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout backIcon, View templateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.templateView = templateView;
    }

}
