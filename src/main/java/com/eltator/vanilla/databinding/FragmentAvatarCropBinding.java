package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.widget.image.ClipImageLayout;

/**
 * ViewBinding whose root LinearLayout contains a ClipImageLayout; both references are final and
 * fixed at construction.
 */
public final class FragmentAvatarCropBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ClipImageLayout clipImageLayout;

    /**
     * Stores both views as given; getRoot returns the LinearLayout passed as rootView.
     */
    public FragmentAvatarCropBinding(
            @NonNull LinearLayout rootView,
            @NonNull ClipImageLayout clipImageLayout) {
        this.rootView = rootView;
        this.clipImageLayout = clipImageLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
