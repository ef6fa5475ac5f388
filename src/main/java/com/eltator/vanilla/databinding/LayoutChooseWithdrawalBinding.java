/*
 * Abstract data-binding base holding one @Bindable String field, text, which the generated
 * subclass sets and pushes into a view. The constructor forwards only the binding component, root
 * view and observed-field count to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutChooseWithdrawalBinding extends ViewDataBinding {

    @Bindable
    public String text;

    public LayoutChooseWithdrawalBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ImgBack, ImageView ImgHead, AppCompatImageView ImgVip, TextView TvName, TextView TvText, AppCompatTextView TvWithdrawal) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
