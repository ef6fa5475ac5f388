/*
 * Declares the data-binding base for a layout with four text views. Subclass constructors set the
 * views as final fields, and a static inflate helper builds the layout through the default binding
 * component.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import com.eltator.vanilla.R;

public abstract class LayoutVideoPopBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView fourthText;
    @NonNull
    public final AppCompatTextView secondText;
    @NonNull
    public final AppCompatTextView thirdText;
    /**
     * Parameters come in first, fourth, second, third order, and subclass callers must pass the
     * views in that same order.
     */
    public LayoutVideoPopBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView firstText, AppCompatTextView fourthText, AppCompatTextView secondText, AppCompatTextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
    public static final int noId = 0;

    @NonNull
    public static LayoutVideoPopBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToParent false, so the caller must add the returned
        // root to a view hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_pop, null, false,
            DataBindingUtil.getDefaultComponent());
    }
}
