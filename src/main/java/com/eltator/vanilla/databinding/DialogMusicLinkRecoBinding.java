package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds the views of this dialog layout; each field is final and set once, so a new binding is
 * needed for each inflated view tree.
 */
public final class DialogMusicLinkRecoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final View divider;

    /**
     * Stores the passed views as given; the ConstraintLayout passed as rootView is the one getRoot
     * hands out.
     */
    public DialogMusicLinkRecoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView firstText,
            @NonNull FrameLayout frameContainer,
            @NonNull ShapeableImageView imageView,
            @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull TextView fourthText,
            @NonNull TextView fifthText,
            @NonNull View divider) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
