/*
 * Abstract data-binding base that stores five views as final public fields, assigned in the
 * constructor after ViewDataBinding is set up with the component, root and local field count.
 * rootLayout holds whichever ConstraintLayout the subclass passes, and it need not be the
 * binding's root view. The base class keeps that root separately.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityExportTemplateBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    public ActivityExportTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, FrameLayout container, AppCompatImageView backIcon, AppCompatImageView closeIcon, View divider, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.divider = divider;
        this.titleText = titleText;
    }

}
