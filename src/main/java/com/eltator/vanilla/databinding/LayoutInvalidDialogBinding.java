/*
 * Abstract data-binding base for a dialog layout. It keeps a close icon and a message text view as
 * final fields and offers a static inflate that builds the binding from
 * R.layout.layout_invalid_dialog.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import com.eltator.vanilla.R;

public abstract class LayoutInvalidDialogBinding extends ViewDataBinding {

    public static final int VIEW_COUNT = 0;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppCompatTextView messageText;

    public LayoutInvalidDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView backgroundIcon, AppCompatImageView closeIcon, AppCompatTextView messageText, AppCompatTextView titleText, AppCompatTextView buttonText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.messageText = messageText;
    }

    /**
     * Inflates with no parent and without attaching, using the default binding component, so the
     * caller must attach the returned root view itself.
     */
    @NonNull
    public static LayoutInvalidDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_invalid_dialog, null, false,
            DataBindingUtil.getDefaultComponent());
    }
}
