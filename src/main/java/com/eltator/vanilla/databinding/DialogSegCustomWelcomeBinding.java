package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the root, close button, text and image views of this dialog; all are final and fixed at
 * construction.
 */
public final class DialogSegCustomWelcomeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView textView;

    @NonNull
    public final SimpleDraweeView imageView;

    /**
     * Stores the passed views as given; getRoot returns the ConstraintLayout passed as rootView.
     */
    public DialogSegCustomWelcomeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull TextView textView,
            @NonNull SimpleDraweeView imageView,
            @NonNull TextView descText,
            @NonNull TextView button) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
