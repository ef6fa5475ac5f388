/*
 * Base binding for a withdrawal dialog layout that keeps only its text view as a field, plus the
 * bindable mText string that subclasses render into it.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutWithdrawalCompleteDialogBinding extends ViewDataBinding {
    @Bindable
    public String mText;
    @NonNull
    public final TextView textView;
    /**
     * Of the five views passed in, only textView is kept.
     */
    public LayoutWithdrawalCompleteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnClose, TextView confirm, AppCompatTextView giveText, TextView money, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
