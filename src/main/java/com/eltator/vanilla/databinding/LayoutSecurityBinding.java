/*
 * Declares six view fields for a security notice layout but fills them from three views, so each
 * pair of fields refers to one view. The constructor is the only place any of them is set.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSecurityBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout policyLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView gradientBg;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView policyText;

    public LayoutSecurityBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, AppCompatTextView titleText, AppCompatTextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        // policyLayout is the same LinearLayout object as rootLayout.
        this.policyLayout = rootLayout;
        this.titleText = titleText;
        // gradientBg and titleText refer to one AppCompatTextView, and policyText and messageText
        // refer to another, so changing text or visibility through one name also changes the
        // other.
        this.gradientBg = titleText;
        this.messageText = messageText;
        this.policyText = messageText;
    }

}
