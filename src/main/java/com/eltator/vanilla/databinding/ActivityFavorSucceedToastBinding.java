/*
 * Abstract data-binding base that keeps two text views as final fields and offers a static inflate
 * that builds the whole binding from a layout resource. The constructor gives ViewDataBinding the
 * component, root and local field count, then stores messageText and titleText from their
 * positional arguments.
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

public abstract class ActivityFavorSucceedToastBinding extends ViewDataBinding {

    public static final int STATE_SHOWN = 0;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView titleText;

    public ActivityFavorSucceedToastBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView messageText, AppCompatImageView imageIcon, AppCompatTextView subtitleText, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.titleText = titleText;
    }

    @NonNull
    public static ActivityFavorSucceedToastBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment. It uses whatever default DataBindingComponent
        // DataBindingUtil holds at the moment of the call.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_favor_succeed_toast, null, false,
            DataBindingUtil.getDefaultComponent());
    }
}
